package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the transform dialog the way its Escape key does. */
public class WindowCloser2 extends WindowAdapter {

	private final TransformDialog dialog;

	public WindowCloser2(TransformDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing through the window frame ends the dialog with confirm.
		dialog.confirm();
	}
}
