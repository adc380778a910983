package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the password window drops what was typed, as Escape does; closing the recording window stops the recording. */
public class DialogWindowListener extends WindowAdapter {

	private final PasswordDialog dialog;
	private final RecordingDialog recording;

	public DialogWindowListener(PasswordDialog dialog) {
		this.dialog = dialog;
		this.recording = null;
	}

	public DialogWindowListener(RecordingDialog recording) {
		this.dialog = null;
		this.recording = recording;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Each constructor sets exactly one of the two, so the recording case must return before
		// the password dialog is used.
		if (recording != null) {
			recording.reset();
			return;
		}
		dialog.passwordField.setText("");
		dialog.close();
	}
}
