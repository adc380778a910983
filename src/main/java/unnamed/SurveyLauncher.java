package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Opens the licence windows of the program. */
public final class SurveyLauncher {

	private SurveyLauncher() {
	}

	/** Opens the licence window for the program's licence session. */
	public static void showMainWindow(Component owner, AppContext2 context) {
		// Without an owner the dialog has no parent window.
		Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
		new LicenseActivationDialog(window, context).showRelativeTo(null);
	}

	/** Tells where a licence can be had. */
	public static void showLinkDialog(Component owner) {
		// Both texts come from the translations, under "licence.link" and "licence.title".
		JOptionPane.showMessageDialog(owner, I18n.translate("licence.link"), I18n.translate("licence.title"),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
