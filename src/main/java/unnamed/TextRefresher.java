package unnamed;

import java.awt.Window;

import javax.swing.JComponent;

/** Shows the open windows in the language chosen last. */
public final class TextRefresher {

	private TextRefresher() {
	}

	public static void refresh() {
		// The default covers components made later; setLocale covers windows already open.
		JComponent.setDefaultLocale(I18n.getLocale());
		for (Window window : Window.getWindows()) {
			window.setLocale(I18n.getLocale());
			window.repaint();
		}
	}
}
