package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Draws a dialog again when it gets the focus back. */
public class DialogFocusListener extends WindowAdapter {

	private final Window dialog;

	public DialogFocusListener(Window dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// The whole dialog is repainted each time focus comes back to it.
		dialog.repaint();
	}
}
