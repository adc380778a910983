/*
 * Shows a text field holding the booking's name. Enter stores the trimmed text unless it is blank,
 * refreshes the booking in the project, then disposes the dialog, which its own constructor
 * centres and shows.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JTextField;

/** Renames a booking of the project: the name is taken when Enter is pressed. */
public class EditDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTextField nameField;

	public EditDialog(Project project, Booking booking) {
		setTitle(booking.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		nameField = new JTextField(booking.getName(), 30);
		// A blank entry still closes the dialog but keeps the old name.
		nameField.addActionListener(e -> {
			String name = nameField.getText().trim();
			if (!name.isEmpty()) {
				booking.setName(name);
				project.refreshBooking(booking);
			}
			dispose();
		});
		getContentPane().add(nameField, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public JTextField getNameField() {
		return nameField;
	}
}
