package unnamed;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** Opens an object of the scene for editing over a window. */
public class ItemOpener {

	/** Opens the editor of the item's sub-entries. */
	public void openItem(Item item, Window owner) {
		new EditListDialog(item, owner).setVisible(true);
	}

	/** Shows the names of the items of the group. */
	public void openDocument(Document3 document, Window owner) {
		// Names follow the group's item order. The message dialog is modal and blocks until it is
		// closed.
		JList<String> names = new JList<>(document.getItems().stream().map(Item::getName).toArray(String[]::new));
		JOptionPane.showMessageDialog(owner, new JScrollPane(names), document.getName(), JOptionPane.PLAIN_MESSAGE);
	}
}
