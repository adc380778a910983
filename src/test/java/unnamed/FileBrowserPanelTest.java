/*
 * Checks the file browser panel and its filter bar inside SwingUtilities.invokeAndWait, so the
 * component work runs on the event thread and a failure inside the lambda surfaces as the test's
 * exception. The first test expects reload to throw IllegalArgumentException. The second builds a
 * two-row tree model, attaches a filter bar to a file table, and feeds the bar's own listeners a
 * criterion event.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import bibliothek.util.Path;

class FileBrowserPanelTest {

	@Test
	void reloadStopsAtTheHiddenPositionOfTheFilterBar() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FileBrowserPanel panel = new FileBrowserPanel(new AppContext7(), new Path("files"), new PropertyBag());
			assertThrows(IllegalArgumentException.class, panel::reload);
		});
	}

	@Test
	void theFilterBarsCriterionShowsOnlyTheRowsHoldingItsText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TreeNode2 root = new TreeNode2();
			for (String name : new String[] { "alpha.txt", "beta.txt" }) {
				TreeNode2 row = new TreeNode2();
				row.setData(new NodeXmlHandler(name));
				root.addChild(row);
			}
			ColumnTreeModel model = new ColumnTreeModel(root, new String[0]);
			FileTable table = new FileTable(new ItemModel(), model, new PropertyBag(), false, 0, null, null, null, null);
			FilterPanel2 bar = new FilterPanel2(null, new String[0]);
			bar.attach(table);

			PropertyBag payload = new PropertyBag();
			// The criterion text "ALP" leaves one of the two lowercase names, "alpha.txt", so the
			// match does not depend on case.
			payload.put("", new CriterionNode(new FilterCriterion("", null, "ALP", null)));
			for (FilterListener listener : bar.getFilterListeners())
				listener.filterApplied(new FilterEvent(payload));
			assertEquals(1, model.getChildCount(root));
			// Resetting the bar drops the criterion, and both rows come back.
			bar.reset();
			assertEquals(2, model.getChildCount(root));
		});
	}
}
