package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Opens the preferences of the program over the frame. */
public class SettingsAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;
	private final JFrame frame;

	public SettingsAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		new SettingsDialog2(frame, owner.getController().getContext()).setVisible(true);
	}
}
