package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JColorChooser;

/** The action of a colour picker's image: asks the user for a colour and shows it in the picker. */
public class ImageAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Component owner;
	private final ColorPicker picker;

	public ImageAction(Component owner, Icon icon, String name, ColorPicker picker) {
		super(name, icon);
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog's title is the action's name, and it opens on the picker's current colour.
		Color color = JColorChooser.showDialog(owner, (String) getValue(NAME), picker.getColor());
		// Cancel gives null, which leaves the picker unchanged.
		if (color != null) {
			picker.setColor(color);
		}
	}
}
