package unnamed;

import javax.swing.JLabel;

/** A label showing one item of a list. */
public class ItemLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	/**
	 * The text is shown as given.
	 */
	public ItemLabel(String text) {
		super(text);
	}
}
