package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The details of the scan chosen in the scan browser, in three groups of rows of a name and a value. */
public class InfoPanel3 extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty column headers, and no rows until bind.
	 */
	private final DefaultTableModel groupA = new DefaultTableModel(new Object[] { "", "" }, 0);
	private final DefaultTableModel groupB = new DefaultTableModel(new Object[] { "", "" }, 0);
	private final DefaultTableModel groupC = new DefaultTableModel(new Object[] { "", "" }, 0);

	public InfoPanel3(ScanSelectionDialog owner) {
		// Stacks the three tables at equal heights.
		super(new GridLayout(3, 1));
		for (DefaultTableModel group : new DefaultTableModel[] { groupA, groupB, groupC })
			add(new JScrollPane(new JTable(group)));
	}

	public DefaultTableModel getGroupA() {
		return groupA;
	}

	public DefaultTableModel getGroupB() {
		return groupB;
	}

	public DefaultTableModel getGroupC() {
		return groupC;
	}

	/** Shows the details of the item in the first group, and empties the others; none for null. */
	public void bind(SelectedItem item) {
		// All rows are cleared first, so no details of an earlier item remain.
		for (DefaultTableModel group : new DefaultTableModel[] { groupA, groupB, groupC })
			group.setRowCount(0);
		// Only the first group is filled; the other two stay empty.
		if (item != null)
			item.addGroup(groupA);
	}
}
