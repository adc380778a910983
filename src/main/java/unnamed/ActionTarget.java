package unnamed;

/** A window that follows the changes of the application's data. */
public interface ActionTarget extends java.util.EventListener {

	/** The data changed. */
	default void onDataChanged(ThreeSlotHolder change) {
	}

	/** The path of a path chooser changed. */
	default void onPathChanged(ThreeSlotHolder event) {
	}

	/** A target value changed. */
	default void onTarget(ThreeSlotHolder target) {
	}

	/** The data is to be shown anew. */
	default void onRefresh(ThreeSlotHolder event) {
	}
}
