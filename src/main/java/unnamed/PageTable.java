package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A table listing pages. */
public class PageTable extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTable table;

	public PageTable(boolean editable) {
		super(new BorderLayout());
		table = new JTable(new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// Every cell follows the one flag given at construction; no column differs.
				return editable;
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Field initialisers run inside this(false), so the label exists when the no-argument
	 * constructor adds it.
	 */
	private final javax.swing.JLabel status = new javax.swing.JLabel();

	/** A table that can't be edited, with a status line over it. */
	public PageTable() {
		this(false);
		add(status, BorderLayout.NORTH);
	}

	/** Shows the text in the status line. */
	public void showStatus(String text) {
		status.setText(text);
	}

	/** Shows the wait cursor over the table while it is busy. */
	public void setBusy(boolean busy) {
		setCursor(java.awt.Cursor.getPredefinedCursor(busy ? java.awt.Cursor.WAIT_CURSOR : java.awt.Cursor.DEFAULT_CURSOR));
	}

	/** Lists the pages, one row each with the name of its points; none for null. */
	public void setPages(java.util.List<PageItem> pages) {
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		// The single column is set each time, so the header is there even for an empty or null
		// list.
		model.setColumnIdentifiers(new Object[] {"Page"});
		// Old rows go first, so a new list replaces the old one rather than adding to it.
		model.setRowCount(0);
		if (pages != null)
			for (PageItem page : pages)
				model.addRow(new Object[] {page.getStore().getName()});
	}
}
