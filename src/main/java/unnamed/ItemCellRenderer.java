/*
 * Shows each PlaylistItem in a list by its name, with its location as the tooltip; any other value
 * keeps the default rendering.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a playlist's file by its name, with its path as tooltip. */
public class ItemCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The superclass call comes first so that selection and focus colours are set before the
		// text is replaced.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof PlaylistItem) {
			setText(((PlaylistItem) value).getName());
			setToolTipText(((PlaylistItem) value).getLocation().toString());
		}
		return this;
	}
}
