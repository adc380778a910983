package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a prompt when its window is closed. */
class PromptWindowListener extends WindowAdapter {

	private final PromptDialog dialog;

	PromptWindowListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Called only when the window itself is asked to close, such as by its close button;
		// hiding it from code does not reach here.
		dialog.dispose();
	}
}
