/*
 * Renders a table cell as an icon alone, loaded from the path the cell holds, with that path as
 * the tooltip.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the icon whose path a cell holds, scaled to the table's rows. */
public class CellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	private final JTable table;

	public CellRenderer(JTable table) {
		this.table = table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused, int row, int column) {
		// Null goes in as the value so the inherited label shows no text, only the selection and
		// focus colours and border.
		super.getTableCellRendererComponent(t, null, selected, focused, row, column);
		// The icon is scaled to the row height of the table given to the constructor, not of t. A
		// null or empty path shows no icon.
		setIcon(value == null || value.toString().isEmpty() ? null
				: IconLoader2.loadScaled(ResourceUrls.toUrl(value.toString()), table.getRowHeight()));
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
