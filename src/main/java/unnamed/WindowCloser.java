package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the submission dialog when its window is closed. */
public class WindowCloser extends WindowAdapter {

	private final SubmissionDialog dialog;

	public WindowCloser(SubmissionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window is handled as a cancel.
		dialog.cancel();
	}
}
