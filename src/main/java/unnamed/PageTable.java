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
				return editable;
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
