package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/** Reads the system clipboard. */
public final class ClipboardHelper {

	private ClipboardHelper() {
	}

	/** The clipboard's content in that flavour, or null when it has none. */
	public static Object getData(DataFlavor flavor) {
		try {
			return Toolkit.getDefaultToolkit().getSystemClipboard().getData(flavor);
		} catch (Exception e) {
			Log.logger.debug(e.getMessage());
			return null;
		}
	}
}
