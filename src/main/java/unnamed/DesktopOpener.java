package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/** Opens files and addresses with the desktop's programs. */
public class DesktopOpener {

	/** The address written in {@code text}; with {@code encode}, the characters an address can't hold are escaped. Null when it is no address. */
	public static URI buildUri(String text, boolean encode) {
		try {
			if (!encode)
				return new URI(text);
			URL url = new URL(text);
			return new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
		} catch (MalformedURLException | URISyntaxException e) {
			Log.logger.error(e.getMessage());
			return null;
		}
	}

	/** Opens the address in the desktop's browser. */
	public static void open(URI uri) {
		if (uri == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			return;
		try {
			Desktop.getDesktop().browse(uri);
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
		}
	}
}
