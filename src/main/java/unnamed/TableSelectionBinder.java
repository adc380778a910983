package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/** Keeps the store's selected entry in step with the selected row of the table. */
class TableSelectionBinder {

	TableSelectionBinder(JTable table, TableStore store) {
		table.getSelectionModel().addListSelectionListener(e -> {
			// Intermediate events, such as those while dragging, are skipped; only the final
			// selection counts.
			if (e.getValueIsAdjusting()) {
				return;
			}
			int row = table.getSelectedRow();
			List<String> names = new ArrayList<>(store.getEntries().keySet());
			// The entry's name is read from view column 1 of the selected view row.
			Object name = row < 0 ? null : table.getValueAt(row, 1);
			// A name the store does not hold, or no selection, clears the selected entry.
			store.setSelected(names.contains(name) ? (String) name : null);
		});
	}
}
