package unnamed;

import java.util.List;

/** Adds the entries that locate elements in the top view. */
public final class MenuBuilder2 {

	private MenuBuilder2() {
	}

	/** Adds an entry that runs the action; {@code applicable} marks it as the one for the view. */
	public static boolean build(boolean applicable, List<MenuEntry> entries, Runnable action) {
		// The entry's text is always the message for TOP_VIEW, whatever the action does.
		entries.add(new ActionMenuItem(new Messages(ViewType.TOP_VIEW.name()), applicable, null, action));
		// Always true, because an entry is always added.
		return true;
	}

	/** Adds an entry that shows the element in the top view and selects it. */
	public static boolean build(Container2 element, boolean applicable, List<MenuEntry> entries) {
		return build(applicable, entries, () -> {
			// Shows and selects the element before focusing it.
			element.toggleOne(true, true);
			element.focus();
		});
	}
}
