package unnamed;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A tree table of one of the project's trees: its columns are sized from the settings (in pixels, or in parts
 * of the table's width), one column may show icons, and a filter bar filters its rows.
 */
public class DataTable2 extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final Object source;
	private final ColumnTreeModel model;
	private final PropertyBag iconColumns;

	public DataTable2(Object source, ColumnTreeModel model, String[] columns, PropertyBag config, boolean percentColumns,
			int columnWidth, PropertyBag iconColumns, PropertyBag widths, ArrayList nodeOrder, PropertyBag nodeNames) {
		super(model);
		this.source = source;
		this.model = model;
		this.iconColumns = iconColumns;
		// With percentColumns all columns share the table's width; otherwise columns keep their
		// set widths.
		setAutoResizeMode(percentColumns ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			Object width = widths == null ? null : widths.get(model.getColumnName(i));
			// Widths are looked up by column name; a missing or non-Integer entry falls back to
			// columnWidth.
			column.setPreferredWidth(width instanceof Integer ? (Integer) width : columnWidth);
		}
	}

	/** The tree the table shows. */
	public Object getSource() {
		return source;
	}

	/** The index of the column that shows icons, or -1. */
	public int getIconColumn() {
		// The first column whose name is a key of iconColumns wins.
		if (iconColumns != null)
			for (int i = 0; i < model.getColumnCount(); i++)
				if (iconColumns.containsKey(model.getColumnName(i)))
					return i;
		return -1;
	}

	@Override
	public void filterApplied(FilterEvent event) {
		PropertyBag payload = event.getPayload();
		// Only the payload's first value is used; an empty or null payload clears the filter.
		Object text = payload == null || payload.isEmpty() ? null : payload.values().iterator().next();
		model.setFilter(text == null ? null : text.toString());
		// Expands all rows so that matches inside collapsed branches show.
		expandAll();
	}

	@Override
	public void filterCleared(FilterEvent event) {
		model.setFilter(null);
	}
}
