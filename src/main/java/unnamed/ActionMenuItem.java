/*
 * A menu entry holding a label, enabled flag, tooltip and action; toMenuItem builds a new Swing
 * item from these on each call.
 */
package unnamed;

import javax.swing.JMenuItem;

/** A menu entry that runs an action. */
public class ActionMenuItem implements MenuEntry {

	private final Messages label;
	private boolean enabled;
	private final String hint;
	private final Runnable action;

	public ActionMenuItem(Messages label, String hint, Runnable action) {
		this(label, true, hint, action);
	}

	public ActionMenuItem(Messages label, boolean enabled, String hint, Runnable action) {
		this.label = label;
		this.enabled = enabled;
		this.hint = hint;
		this.action = action;
	}

	@Override
	public String getLabel() {
		return label.getText();
	}

	/**
	 * The copy shares the label, hint and action, but its indent flag starts false.
	 */
	@Override
	public MenuEntry copy(boolean enabled) {
		return new ActionMenuItem(label, enabled, hint, action);
	}

	public void run() {
		action.run();
	}

	@Override
	public JMenuItem toMenuItem() {
		JMenuItem item = new JMenuItem(getLabel());
		item.setEnabled(enabled);
		item.setToolTipText(hint);
		item.addActionListener(e -> action.run());
		// The indent is a 16-pixel empty left border.
		if (indented)
			item.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 16, 0, 0));
		return item;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Read only inside toMenuItem, so a later change affects only items built after it; setEnabled
	 * behaves the same way.
	 */
	private boolean indented;

	@Override
	public void setIndented(boolean indented) {
		this.indented = indented;
	}

	public boolean isIndented() {
		return indented;
	}
}
