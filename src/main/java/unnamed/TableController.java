package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The table of an item's sub-entries: a row per entry, a column per {@link Columns}. An entry the user made can be
 * changed in every column, one of the item's structure in its comment only.
 */
public class TableController {

	private final List<Item3> rows = new ArrayList<>();
	private final Model model = new Model();
	private final JXTable table = new JXTable(model);
	/**
	 * Model column indexes, as isCellEditable receives them; moving columns in the view does not
	 * change them.
	 */
	private final java.util.Set<Integer> readOnly = new java.util.HashSet<>();
	private boolean editable = true;
	private boolean modified;

	private class Model extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return Columns.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return Columns.values()[column].name();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// A column's class comes from the first row's value; an empty table gives Object.
			return rows.isEmpty() ? Object.class : rows.get(0).getValue(Columns.values()[column]).getClass();
		}

		@Override
		public Object getValueAt(int row, int column) {
			return rows.get(row).getValue(Columns.values()[column]);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// A cell is editable only when the table is, the column is not read-only, and either
			// the row is user-defined or the column is the comment column.
			return editable && !readOnly.contains(column)
					&& (rows.get(row).isUserDefined() || Columns.values()[column] == Columns.commentColumn);
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			rows.get(row).setValue(Columns.values()[column], value);
			// Any cell edit marks the table modified.
			modified = true;
			fireTableCellUpdated(row, column);
		}
	}

	/** A table of the item's sub-entries; it is filled with {@link #addItem(Item3)}. */
	public TableController(Item source) {
	}

	public JXTable getTable() {
		return table;
	}

	/** Adds a copy of the entry as the last row. */
	public void addItem(Item3 item) {
		// A copy is kept, so editing the row leaves the caller's entry unchanged.
		rows.add(item.copy());
		modified = true;
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/** Removes the row shown at {@code viewRow}. */
	public void removeRow(int viewRow) {
		// Sorting or filtering in the table can reorder rows, so view indexes are turned into
		// model indexes first.
		int row = table.convertRowIndexToModel(viewRow);
		rows.remove(row);
		modified = true;
		model.fireTableRowsDeleted(row, row);
	}

	/** The entry of the row shown at {@code viewRow}, or null when there is none. */
	public Item3 getItem(int viewRow) {
		// The bounds are checked against the view's row count, before conversion.
		return viewRow < 0 || viewRow >= table.getRowCount() ? null : rows.get(table.convertRowIndexToModel(viewRow));
	}

	/** The entries of the rows, in the order they were added. */
	public List<Item3> getItems() {
		// The live list: changes made through it fire no table events and do not set modified.
		return rows;
	}

	/** Shows the rows again. */
	public void refresh() {
		model.fireTableDataChanged();
	}

	/** Keeps the column of index {@code column} from being changed in the table. */
	public void setReadOnly(int column) {
		// Takes a model column index.
		readOnly.add(column);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether a row was added, removed or changed. */
	public boolean isModified() {
		return modified;
	}
}
