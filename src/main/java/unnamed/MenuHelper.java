package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** Finds what a context menu is opened on. */
public final class MenuHelper {

	private MenuHelper() {
	}

	/** The kind of view the component lies in: the 3-D view, the top view of a scene, or unknown. */
	public static ViewType viewOf(Component component) {
		// The 3-D view is tested first, so a component inside both kinds counts as the 3-D view.
		if (component instanceof Preferences || SwingUtilities.getAncestorOfClass(Preferences.class, component) != null)
			return ViewType.VIEW3D;
		if (component instanceof Scene2 || SwingUtilities.getAncestorOfClass(Scene2.class, component) != null)
			return ViewType.TOP_VIEW;
		return ViewType.UNKNOWN;
	}

	/** The entries of the component's own context menu as a group, or null when it has none. */
	public static MenuGroup findGroup(List<Container2> elements, Component component) {
		JPopupMenu popup = component instanceof JComponent ? ((JComponent) component).getComponentPopupMenu() : null;
		// No popup or no elements gives null rather than an empty group.
		if (popup == null || elements.isEmpty())
			return null;
		// The group is named after the first element only.
		MenuGroup group = MenuFactory.createGroup(new Messages(elements.get(0).getDisplayName()), null);
		List<MenuEntry> entries = new java.util.ArrayList<>();
		for (Component item : popup.getComponents()) {
			// Only menu items are taken; separators and other components are left out.
			if (item instanceof JMenuItem)
				entries.add(new ActionMenuItem(new Messages(((JMenuItem) item).getText()), item.isEnabled(),
						((JMenuItem) item).getToolTipText(), ((JMenuItem) item)::doClick));
		}
		group.setItems(entries);
		return group;
	}
}
