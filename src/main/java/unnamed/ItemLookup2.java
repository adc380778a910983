package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/** Asks the user for a row of the current document. */
public final class ItemLookup2 {

	private ItemLookup2() {
	}

	/** Lets the user choose a row of the document the current row belongs to; null when cancelled or without a document. */
	public static Document3 selectDocument(String title, String message) {
		Document3 root = AppContext4.getCurrentDocument();
		// Climbs to the top document, so the choice covers the whole tree and not only the current
		// branch.
		while (root != null && root.getParent() != null)
			root = root.getParent();
		if (root == null)
			return null;
		List<Document3> rows = new ArrayList<>();
		rows.add(root);
		root.forEachGroup(rows::add);
		String[] paths = rows.stream().map(row -> row.getPath().relativeTo(new DocumentPath(List.of()))).toArray(String[]::new);
		Object chosen = JOptionPane.showInputDialog(Document2.getInstance().getComponent(), Messages.get(message),
				Messages.get(title), JOptionPane.QUESTION_MESSAGE, null, paths, paths[0]);
		// The dialog returns the chosen text, so the row is found at the same index as its path.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].equals(chosen))
				return rows.get(i);
		}
		return null;
	}
}
