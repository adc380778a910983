package unnamed;

import javax.swing.JLabel;

/** A notice shown in the status bar. */
public class StatusNotice extends JLabel {
	private static final long serialVersionUID = 1L;

	/**
	 * The bar shows at most one notice at a time.
	 */
	public StatusNotice(String text) {
		super(text);
	}
}
