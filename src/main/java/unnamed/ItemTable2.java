/*
 * Shows SelectedItem objects in a read-only, one-column table with single selection and reports
 * selection changes to the registry: the item losing the selection is fired with false before the
 * new one is fired with true. A filter event installs a new row sorter whose filter is built from
 * the payload's first value, and clearing installs an unfiltered sorter.
 */
package unnamed;

import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/** The table of the scans to browse, one a row; a filter bar filters it, and its selection is told to the registry. */
public class ItemTable2 extends JTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "name" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private SelectedItem selected;

	public ItemTable2(ServiceRegistry registry) {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(e -> {
			if (e.getValueIsAdjusting())
				return;
			int row = getSelectedRow();
			// The view row is mapped back to the model so a sorted or filtered view still yields
			// the right item; no selection (-1) yields null.
			SelectedItem item = row < 0 ? null : (SelectedItem) model.getValueAt(convertRowIndexToModel(row), 0);
			// The check is by identity, so reselecting the same item skips the false event but
			// still fires it again as selected.
			if (selected != null && selected != item)
				registry.fireSelection(selected, false);
			selected = item;
			if (item != null)
				registry.fireSelection(item, true);
		});
	}

	/** Shows the items, one a row. */
	public void setItems(List<SelectedItem> items) {
		model.setRowCount(0);
		for (SelectedItem item : items)
			model.addRow(new Object[] { item });
	}

	@Override
	public void filterApplied(FilterEvent event) {
		PropertyBag payload = event.getPayload();
		// Only the first value of the payload counts; a null or empty payload shows every row.
		Object text = payload == null || payload.isEmpty() ? null : payload.values().iterator().next();
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
		if (text != null)
			sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text.toString())));
		setRowSorter(sorter);
	}

	@Override
	public void filterCleared(FilterEvent event) {
		setRowSorter(new TableRowSorter<>(model));
	}
}
