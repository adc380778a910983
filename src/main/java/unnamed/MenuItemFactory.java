package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/** Makes the entries of the context menus. */
public class MenuItemFactory {

	/** An entry with {@code label} and {@code hint} (tooltip) that runs {@code action}; a check box when {@code checked}. */
	public static MenuEntry create(String label, String hint, boolean enabled, boolean checked, Runnable action) {
		return new MenuEntry() {
			@Override
			public JMenuItem toMenuItem() {
				// A check-box entry always starts ticked.
				JMenuItem item = checked ? new JCheckBoxMenuItem(label, true) : new JMenuItem(label);
				// A null or empty hint sets no tooltip.
				if (hint != null && !hint.isEmpty())
					item.setToolTipText(hint);
				item.setEnabled(enabled);
				// Each call builds a new item, so a menu built twice gets separate listeners.
				item.addActionListener(e -> action.run());
				return item;
			}

			@Override
			public String toString() {
				return label;
			}
		};
	}
}
