/*
 * Handles only the window-closing request, passing it to the held key entry dialog's cancel
 * method; other window events do nothing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the key entry window cancels it. */
public class DialogWindowListener2 extends WindowAdapter {

	private final KeyEntryDialog dialog;

	public DialogWindowListener2(KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
