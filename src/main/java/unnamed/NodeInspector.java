package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A table of a surface's measures and attributes. */
public class NodeInspector extends JPanel {
	private static final long serialVersionUID = 1L;

	private final BaseSurface node;
	/**
	 * Two columns with empty headers: the name, then the value.
	 */
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0);

	public NodeInspector(BaseSurface node) {
		super(new BorderLayout());
		// The table stays empty until init is called.
		this.node = node;
	}

	/** Fills the table with the surface's measures and attributes. */
	public void init() {
		// Cleared first, so calling init again does not duplicate rows.
		model.setRowCount(0);
		node.getInfo().forEach((name, value) -> model.addRow(new Object[] { name, value }));
		// Attributes follow the measures; a name found in both is shown twice.
		node.getAttributes().forEach((name, value) -> model.addRow(new Object[] { name, value }));
		// The old table is removed so that repeated calls do not stack tables.
		removeAll();
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}
}
