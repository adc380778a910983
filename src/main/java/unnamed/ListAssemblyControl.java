package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A table of the items of a document as an assembly list: one row per item, one column per key. */
public class ListAssemblyControl extends PanelEntry {

	private final List<BindingKey> columns;

	public ListAssemblyControl(Messages title, PropagationProperty key, Context2 context, List<BindingKey> columns, LayoutSpec layout) {
		super(title, key, context, layout);
		this.columns = columns;
	}

	/** The rows of the list: for each item, its value of each column. */
	private Object[][] getRows() {
		// A context that is no container gives no items, so the table has no rows.
		List<Item> items = context instanceof Container2 ? Document3.collectItems((Container2) context) : List.of();
		Object[][] rows = new Object[items.size()][columns.size()];
		for (int r = 0; r < rows.length; r++) {
			Item item = items.get(r);
			for (int c = 0; c < columns.size(); c++) {
				BindingKey key = columns.get(c);
				// A context item gives each column's value; any other item gives only its name,
				// under NAME, and null elsewhere.
				rows[r][c] = item instanceof Context2 ? ((Context2) item).getValue(key) : key == NodeKey.NAME ? item.getName() : null;
			}
		}
		return rows;
	}

	@Override
	protected JComponent createControl() {
		// Column headers are the keys' names, in the order of columns.
		JTable table = new JTable(new DefaultTableModel(getRows(), columns.stream().map(BindingKey::name).toArray()) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Rows are built once, so an edit would change only the table's copy.
				return false;
			}
		});
		return new JScrollPane(table);
	}
}
