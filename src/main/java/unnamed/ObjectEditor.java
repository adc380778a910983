package unnamed;

import javax.swing.JOptionPane;

/** Shows the transform of an object of the scene. */
public class ObjectEditor {

	/** Shows the object's local transform; nothing without an object. */
	public static void open(Action2 item) {
		if (item == null)
			return;
		// A null parent centres the dialog on the screen.
		JOptionPane.showMessageDialog(null, String.valueOf(item.getLocalAccount()), item.getName(),
				JOptionPane.PLAIN_MESSAGE);
	}
}
