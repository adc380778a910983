package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks for a name. OK hands the dialog to the checker, which shows an error in it or closes it; the name is
 * taken once the checker closed the dialog.
 */
public class NameInputDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField(24);
	private final JLabel error = new JLabel();
	private boolean accepted;

	public NameInputDialog(String title, String label, Consumer<NameInputDialog> checker) {
		// Application modal with no owner, so setVisible in showDialog blocks until the dialog is
		// disposed.
		super((Dialog) null, title, ModalityType.APPLICATION_MODAL);
		// Closing the window disposes it like Cancel does, but leaves accepted as it was.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel input = new JPanel(new BorderLayout(4, 4));
		input.add(new JLabel(label), BorderLayout.NORTH);
		input.add(field, BorderLayout.CENTER);
		input.add(error, BorderLayout.SOUTH);
		JButton ok = new JButton(Messages.get("OK"));
		JButton cancel = new JButton(Messages.get("Cancel"));
		ok.addActionListener(e -> {
			// Set before the checker runs, so a checker that disposes the dialog leaves it true;
			// setError clears it again.
			accepted = true;
			error.setText("");
			checker.accept(this);
		});
		// Enter in the field acts as OK.
		field.addActionListener(e -> ok.doClick());
		cancel.addActionListener(e -> {
			accepted = false;
			dispose();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(input, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the dialog over the component; the name taken, or "" when none was. */
	public String showDialog(Component parent) {
		setLocationRelativeTo(parent);
		setVisible(true);
		// A name is taken only when the last OK stood and the dialog was disposed. Cancel, or an
		// error still showing, gives "".
		return accepted && !isDisplayable() ? getValue() : "";
	}

	/** The name written now. */
	public String getValue() {
		return field.getText();
	}

	/** Shows why the name can't be taken; the dialog stays open. */
	public void setError(String message) {
		accepted = false;
		error.setText(message);
		// The window is packed on a later event so that it grows to fit the message.
		SwingUtilities.invokeLater(this::pack);
	}
}
