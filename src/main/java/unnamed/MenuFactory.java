package unnamed;

import java.util.List;

/** Makes the groups of menu entries. */
public final class MenuFactory {

	private MenuFactory() {
	}

	/** A group, empty until its entries are set; it can be expanded into the menu that holds it. */
	public static MenuGroup createGroup(Messages label, String hint) {
		// Returns the expandable subclass, but callers only see a MenuGroup.
		return new ExpandableMenuGroup(label, hint);
	}

	/** Adds the entries to the list. */
	public static void populate(List<MenuEntry> target, List<MenuEntry> entries) {
		// Keeps the entries' order; duplicates are added again.
		target.addAll(entries);
	}
}
