package unnamed;

import javax.swing.ImageIcon;

/** Small helpers of the widgets. */
public class Util {
	/**
	 * No instances: static helpers only.
	 */
	private Util() {
	}

	/**
	 * Behaviour and arguments are those of IconLoader.loadIcon.
	 */
	public static ImageIcon loadIcon(String folder, String name, int size) {
		return IconLoader.loadIcon(folder, name, size);
	}
}
