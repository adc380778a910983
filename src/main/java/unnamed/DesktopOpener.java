package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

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
			// Support is checked first because getDesktop throws on platforms without a desktop.
			if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN))
				return false;
			java.awt.Desktop.getDesktop().open(path.toFile());
			return true;
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The address written in {@code text}; with {@code encode}, the characters an address can't hold are escaped. Null when it is no address. */
	public static URI buildUri(String text, boolean encode) {
		try {
			if (!encode)
				return new URI(text);
			// The multi-argument URI constructor quotes characters an address can't hold, so a
			// space in the path becomes %20.
			URL url = new URL(text);
			return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		} catch (MalformedURLException | URISyntaxException e) {
			// Only the message is logged and null is returned. open(URI) ignores null.
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	/** Opens the address in the desktop's browser. */
	public static void open(URI uri) {
		// A null address or a desktop that can't browse is skipped silently.
		if (uri == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			return;
		try {
			Desktop.getDesktop().browse(uri);
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
		}
	}
}
