package unnamed;

/** Something a tool of the scene view can take as one of its inputs; an item surveyed in a project, as the survey window lists, filters and rebuilds it. */
public interface Item2 {

	/**
	 * No type unless an item overrides this.
	 */
	default String getType() {
		return null;
	}

	default String getCategory() {
		return null;
	}

	/** The item's attribute of the key, or null. */
	default Object getAttribute(String key) {
		return null;
	}

	/** Whether all the bits of the flag are set. */
	default boolean hasFlag(byte flag) {
		return false;
	}

	/** Builds the item anew when it needs it; true when it was. */
	default boolean tryRefresh() {
		return false;
	}

	/** Builds the item anew; true when it was. */
	default boolean tryRebuild() {
		return false;
	}

	/** Marks the item to be built anew. */
	default void invalidate() {
	}

	default void setModified(java.util.Date date, boolean invalidate) {
	}

	default void setCached(boolean cached) {
	}

	default void markChanged(ChangeType type, boolean notify) {
	}

	default void applyOptions(PropertyBag options, boolean showLabels) {
	}

	default boolean isExcluded() {
		return false;
	}

	/** The number of the item's parts. */
	default int getPartCount() {
		// One part unless overridden, so an item is not composite by default.
		return 1;
	}

	default boolean isComposite() {
		// Composite only with two or more parts, so overriding getPartCount is enough to change
		// this.
		return getPartCount() > 1;
	}

	/** The project of the item, or null. */
	default AppContext6 getProject() {
		return null;
	}
}
