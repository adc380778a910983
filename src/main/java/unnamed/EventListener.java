package unnamed;

/** Listens to the status, selection and alert events of the program. Every method does nothing unless overridden. */
public interface EventListener extends java.util.EventListener {

	/**
	 * Every handler is optional, so an implementation overrides only the events it needs.
	 */
	default void onStatusChange(StatusEvent e) {
	}

	default void onStatusReset(StatusEvent e) {
	}

	default void onItemChange(SelectionEvent e) {
	}

	default void onAlert(AlertEvent e) {
	}

	default void onFileDrop(SelectionEvent e) {
	}

	default void onItemRemove(SelectionEvent e) {
	}
}
