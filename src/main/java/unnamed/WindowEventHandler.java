package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Stops the video of the playlist dialog when its window is closed. */
public class WindowEventHandler extends WindowAdapter {

	private final PlaylistDialog dialog;

	public WindowEventHandler(PlaylistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.stopPlayer();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dialog.stopPlayer();
	}
}
