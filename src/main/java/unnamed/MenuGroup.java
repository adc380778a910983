/*
 * Holds a label message, a tooltip hint and an ordered list of child entries, and turns them into
 * a Swing submenu whose items are built from the children in that order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** An entry of a menu that opens a submenu of entries. */
public class MenuGroup implements MenuEntry {

	private final Messages label;
	private final String hint;
	private final List<MenuEntry> children = new ArrayList<>();

	public MenuGroup(Messages label, String hint) {
		this.label = label;
		this.hint = hint;
	}

	@Override
	public String getLabel() {
		return label.getText();
	}

	public List<MenuEntry> getChildren() {
		return children;
	}

	public void setItems(List<MenuEntry> items) {
		// Replaces rather than appends, so the group's earlier entries are removed first.
		children.clear();
		children.addAll(items);
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	@Override
	public JMenuItem toMenuItem() {
		JMenu menu = new JMenu(getLabel());
		menu.setToolTipText(hint);
		for (MenuEntry child : children) {
			// Separators become the submenu's own separator lines.
			if (child instanceof MenuSeparator)
				menu.addSeparator();
			else
				menu.add(child.toMenuItem());
		}
		return menu;
	}
}
