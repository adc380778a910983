/*
 * Swaps the password field's echo character for zero on press, then puts the saved one back on
 * release.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the typed password while the button is held down. */
public class ButtonMouseListener extends MouseAdapter {

	private final PasswordDialog dialog;
	/**
	 * The field's echo character as it was at the last press.
	 */
	private char echoChar;

	public ButtonMouseListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dialog.passwordField.setEchoChar(echoChar);
	}
}
