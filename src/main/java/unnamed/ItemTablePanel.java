package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/** A table of items named by their ids (node id, number in the node), one of which is chosen. */
public class ItemTablePanel {

	/**
	 * Row ids in model order, parallel to the model's rows; addRow keeps both in step.
	 */
	private final List<Pair<Long, Long>> rows = new ArrayList<>();
	private final DefaultTableModel model;
	private final JTable table;

	public ItemTablePanel() {
		// One column per ColumnType index below none; each column's title and value class come
		// from its type.
		Object[] titles = new Object[ColumnType.none.getIndex()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = ColumnType.fromIndex(i).getTitle();
		model = new DefaultTableModel(titles, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			// Giving the value class lets the table pick a renderer per column, such as a check
			// box for Boolean.
			@Override
			public Class<?> getColumnClass(int column) {
				return ColumnType.fromIndex(column).getValueClass();
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(e -> refresh());
	}

	public JTable getTable() {
		return table;
	}

	public void addRow(Pair<Long, Long> item) {
		rows.add(item);
		model.addRow(new Object[] { false, String.valueOf(item.getKey()), true, String.valueOf(item.getValue()), "" });
	}

	/** Selects the row (model index); -1 clears the selection. */
	public void selectRow(int row) {
		if (row < 0)
			table.clearSelection();
		else {
			// Model and view indexes differ once a sorter is set, so the row is converted first.
			int view = table.convertRowIndexToView(row);
			table.setRowSelectionInterval(view, view);
		}
	}

	/** The ids of the selected item, or null. */
	public Pair<Long, Long> getSelectedItem() {
		int row = table.getSelectedRow();
		return row < 0 ? null : rows.get(table.convertRowIndexToModel(row));
	}

	/** Marks the selected row as the active one. */
	public void refresh() {
		Pair<Long, Long> selected = getSelectedItem();
		for (int i = 0; i < rows.size(); i++) {
			// Compares by identity, so of two rows with equal ids only the chosen one is marked.
			Boolean active = rows.get(i) == selected;
			// Writes only changed cells, so each refresh fires change events just for rows that
			// flipped.
			if (!active.equals(model.getValueAt(i, ColumnType.activeColumn.getIndex())))
				model.setValueAt(active, i, ColumnType.activeColumn.getIndex());
		}
	}
}
