package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Asks whether to drop the changes when the scan browser is closed; stops the video of the playlist dialog when
 * its window is closed.
 */
public class WindowEventHandler extends WindowAdapter {

	/**
	 * Exactly one of these two is set, depending on which constructor was used.
	 */
	private final ScanSelectionDialog dialog;
	private final PlaylistDialog playlist;

	WindowEventHandler(ScanSelectionDialog dialog) {
		this.dialog = dialog;
		this.playlist = null;
	}

	public WindowEventHandler(PlaylistDialog dialog) {
		this.dialog = null;
		this.playlist = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The scan browser asks about its changes, while the playlist stops its player.
		if (dialog != null)
			dialog.onClose();
		else
			playlist.stopPlayer();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// Stops again on windowClosed, which also arrives when the dialog is disposed without
		// using the close box.
		if (playlist != null)
			playlist.stopPlayer();
	}
}
