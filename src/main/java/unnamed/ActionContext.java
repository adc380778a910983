package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import javax.swing.JPopupMenu;

/** The selection a context menu is opened for, and where on which component it opens. */
public class ActionContext {

	/** Builds the entries of the context menu of a selection; set by the main window. */
	public static Function<ActionContext, List<MenuEntry>> menus;

	private final Component component;
	private final Object selection;
	private final int x;
	private final int y;

	public ActionContext(Component component, Object selection, int x, int y) {
		this.component = component;
		this.selection = selection;
		this.x = x;
		this.y = y;
	}

	private Joiner joiner;

	/** A context of the selection whose entries the builder gives. */
	public ActionContext(Joiner joiner, Object selection) {
		// No component: show does nothing, and execute runs the action entries directly.
		this(null, selection, 0, 0);
		this.joiner = joiner;
	}

	public ActionContext(Object selection, MouseEvent e, Component component) {
		// The menu opens at the event's coordinates, which are relative to the event's source
		// component.
		this(component, selection, e.getX(), e.getY());
	}

	public Component getComponent() {
		return component;
	}

	/** Where the menu was opened: its component. */
	public Object getSource() {
		return component;
	}

	public Object getSelection() {
		return selection;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** The entries of the context menu of the selection; empty when there are none. */
	public List<MenuEntry> getEntries() {
		// A bound joiner wins over the static menus; either may give null, which is taken as no
		// entries.
		List<MenuEntry> entries = joiner != null ? joiner.buildMenuItems(this) : menus == null ? null : menus.apply(this);
		return entries == null ? Collections.emptyList() : entries;
	}

	/** Opens the context menu of the selection, when it has entries. */
	public void show() {
		List<MenuEntry> entries = getEntries();
		if (entries.isEmpty() || component == null)
			return;
		JPopupMenu popup = new JPopupMenu();
		List<MenuEntry> shown = new java.util.ArrayList<>();
		for (MenuEntry entry : entries) {
			// An expanded group is flattened one level, its children taking its place; a collapsed
			// group stays one entry.
			if (entry instanceof ExpandableMenuGroup && ((ExpandableMenuGroup) entry).isExpanded())
				shown.addAll(((ExpandableMenuGroup) entry).getChildren());
			else
				shown.add(entry);
		}
		for (MenuEntry entry : shown) {
			// Separators become menu separators, not items.
			if (entry instanceof MenuSeparator)
				popup.addSeparator();
			else
				popup.add(entry.toMenuItem());
		}
		popup.show(component, x, y);
	}

	/** The same place, for a document as the selection. */
	public ActionContext forDocument(Document3 document) {
		// The joiner is not carried over, so the new context uses the static menus.
		return new ActionContext(component, document, x, y);
	}

	/** The same place, for an item as the selection. */
	public ActionContext forItem(Item item) {
		return new ActionContext(component, item, x, y);
	}

	/** Runs the entries: shows them as a menu where there is a component, else runs each action entry. */
	public void execute() {
		// With a component nothing runs directly; the user picks from the menu.
		if (component != null) {
			show();
			return;
		}
		for (MenuEntry entry : getEntries()) {
			// Only action items run; groups and separators are skipped, so a group's children
			// never run here.
			if (entry instanceof ActionMenuItem) {
				((ActionMenuItem) entry).run();
			}
		}
	}

	/** The same place and selection, with the entries that the builder gives. */
	public ActionContext bind(Joiner joiner) {
		// A new context; this one keeps its own joiner.
		ActionContext bound = new ActionContext(component, selection, x, y);
		bound.joiner = joiner;
		return bound;
	}
}
