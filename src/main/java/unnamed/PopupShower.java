package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/** Shows one popup at a time near a point of a component. */
public class PopupShower {

	/**
	 * Static: at most one popup across the application; each show replaces it.
	 */
	private static Popup shown;

	/** Shows the rows of {@code builder} at ({@code x}, {@code y}) of {@code owner}, in place of the last popup. */
	public static void show(PopupBuilder builder, Component owner, int x, int y) {
		// Hides the previous popup first, so it is not left on screen.
		hide();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEtchedBorder());
		for (PopupBuilder.Row row : builder.getRows())
			panel.add(new JLabel(row.text == null ? "" : String.valueOf(row.text), row.icon, JLabel.LEADING));
		if (builder.isClosable()) {
			panel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Hides whichever popup was shown last.
					hide();
				}
			});
		}
		// Throws when the owner is not showing on screen.
		Point p = owner.getLocationOnScreen();
		// Placed 12 pixels right of and below the point.
		shown = PopupFactory.getSharedInstance().getPopup(owner, panel, p.x + x + 12, p.y + y + 12);
		shown.show();
	}

	/** Hides the popup shown last, if any. */
	public static void hide() {
		if (shown != null) {
			shown.hide();
			shown = null;
		}
	}
}
