package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A panel of colour controls laid out along one axis, which sets its controls anew on {@link #refresh()}. */
public class ColorChooserPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Runnable refresher;

	/** {@code axis} is a {@link BoxLayout} axis. */
	public ColorChooserPanel(int axis, Runnable refresher) {
		this.refresher = refresher;
		setLayout(new BoxLayout(this, axis));
	}

	/**
	 * The panel adds no controls itself; the refresher sets them anew.
	 */
	public void refresh() {
		refresher.run();
	}
}
