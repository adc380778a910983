/*
 * An action, named by its caller, that shows the picker frame's built text in an information
 * dialog over that frame, under the frame's title.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the help text of the picker window. */
public class ConfirmAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ItemPickerFrame owner;

	public ConfirmAction(ItemPickerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner, owner.buildText(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
	}
}
