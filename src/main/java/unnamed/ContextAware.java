package unnamed;

/** A part of a document that shows the document's entities. */
public interface ContextAware {

	/** An item of the document changed: the part is told of the modification. */
	default void onItemChanged(ModificationEvent event) {
		// By default onItemChanged calls onModificationEvent, which calls onModification, which
		// calls handleEvent; overriding one link cuts off the links after it.
		onModificationEvent(event);
	}

	/** Told when the document's items were modified. */
	default void onModificationEvent(ModificationEvent event) {
		onModification(event);
	}

	/** Called when an object of the document changed. */
	default void onModification(ModificationEvent event) {
		handleEvent(event);
	}

	/** As {@link #onModification(ModificationEvent)}. */
	default void handleEvent(ModificationEvent event) {
	}

	/** Told when the selection of the document's items changed. */
	default void onSelectionEvent(SelectionEvent2 event) {
		// Selection events pass down the same way to onViewEvent, which does nothing by default.
		onSelectionChanged(event);
	}

	/** As {@link #onSelectionEvent(SelectionEvent2)}. */
	default void onSelectionChanged(SelectionEvent2 event) {
		onViewEvent(event);
	}

	/** As {@link #onSelectionEvent(SelectionEvent2)}. */
	default void onViewEvent(SelectionEvent2 event) {
	}
}
