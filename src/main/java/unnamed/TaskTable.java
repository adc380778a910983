/*
 * A table over a column tree model whose constructor hands every setting straight to DataTable2;
 * showTasks lists one item's tasks in a plain message dialog titled with the item's name.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** The table of the project's accounts tree. */
public class TaskTable extends DataTable2 {
	private static final long serialVersionUID = 1L;

	public TaskTable(Object source, ColumnTreeModel model, String[] columns, PropertyBag config, boolean percentColumns,
			int columnWidth, PropertyBag iconColumns, PropertyBag widths, ArrayList nodeOrder, PropertyBag nodeNames) {
		super(source, model, columns, config, percentColumns, columnWidth, iconColumns, widths, nodeOrder, nodeNames);
	}

	/** Shows the tasks of the item. */
	public void showTasks(MainFrame4 frame, ProjectItem item) {
		// getTasks must yield a stream of ProjectItem values, and each one becomes one list row
		// through its toSummary line.
		JList<String> list = new JList<>(item.getTasks().map(ProjectItem::toSummary).toArray(String[]::new));
		JOptionPane.showMessageDialog(frame, new JScrollPane(list), item.getName(), JOptionPane.PLAIN_MESSAGE);
	}
}
