package unnamed;

import java.util.List;

/** Builds the entries of a context menu. */
public interface Joiner {

	List<MenuEntry> buildMenuItems(ActionContext context);

	/** A builder that gives these entries. */
	static Joiner join(List<MenuEntry> entries) {
		// The list is not copied, so later changes to it show in every menu built.
		return context -> entries;
	}
}
