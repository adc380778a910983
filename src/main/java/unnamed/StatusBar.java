package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/** The bar at the bottom of the main window that shows one notice at a time. */
public class StatusBar extends JPanel {
	private static final long serialVersionUID = 1L;

	private StatusNotice current;

	public StatusBar() {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
	}

	/** Shows the notice in place of the one shown. */
	public void show(StatusNotice notice) {
		if (current != null) {
			// super.remove is called directly, because remove(StatusNotice) would also clear
			// current and lay out the bar a second time.
			super.remove(current);
		}
		current = notice;
		// Showing the notice already shown removes it and adds it back.
		add(notice);
		revalidate();
		repaint();
	}

	/** Takes the notice away when it is shown; null takes nothing away. */
	public void remove(StatusNotice notice) {
		// A notice that was already replaced is ignored, so a late remove cannot clear the newer
		// notice.
		if (notice == null || notice != current) {
			return;
		}
		super.remove(notice);
		current = null;
		revalidate();
		repaint();
	}

	/** The notice shown, or null. */
	public StatusNotice getCurrentNotice() {
		return current;
	}
}
