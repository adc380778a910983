package unnamed;

/** Opens files and addresses with the desktop's programs. */
public class DesktopOpener {

	private final String value;

	/** A holder of the value, to be opened as the given type (a file or an address). */
	public DesktopOpener(String value, Class<?> type) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}

	/** Opens the file or folder with the desktop's program for it; false when the desktop can't. */
	public static boolean open(java.nio.file.Path path) {
		try {
			if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN))
				return false;
			java.awt.Desktop.getDesktop().open(path.toFile());
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
