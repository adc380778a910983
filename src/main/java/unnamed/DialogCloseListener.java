/*
 * Handles only the window-closing request, handing it to the held dialog's cancel method; other
 * window events keep WindowAdapter's empty defaults.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the edition choice cancels it. */
public class DialogCloseListener extends WindowAdapter {

	private final ModeSelectDialog dialog;

	public DialogCloseListener(ModeSelectDialog dialog, ExportColumn mode) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
