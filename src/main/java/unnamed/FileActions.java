package unnamed;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.JOptionPane;

/** Opening files with the desktop's programs. */
public final class FileActions {

	private FileActions() {
	}

	/**
	 * Opens a file, or the folder holding it, with the desktop's program for it.
	 *
	 * @return whether it was opened; when not, the error is shown over the parent
	 */
	public static boolean open(Path file, boolean inFolder, String errorText, Component parent) {
		// A path without a parent, such as a bare file name, is opened itself even when inFolder
		// is set.
		Path target = inFolder && file.getParent() != null ? file.getParent() : file;
		try {
			// Without desktop support the same warning is shown, giving the path.
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				throw new IOException(target.toString());
			}
			Desktop.getDesktop().open(target.toFile());
			return true;
		} catch (IOException | RuntimeException e) {
			Log.logger.warn(e.getMessage());
			// The message shown is errorText followed by the error's text.
			JOptionPane.showMessageDialog(parent, errorText + e.getMessage(), errorText, JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
