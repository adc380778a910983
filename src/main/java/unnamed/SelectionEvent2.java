package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A change of the selected items of a document, with the items selected now. */
public class SelectionEvent2 {

	private final SelectionEventType type;
	private final Set<Item> selection;

	public SelectionEvent2(SelectionEventType type, Set<? extends Item> selection) {
		this.type = type;
		// A copy in the caller's order, wrapped read-only: later changes to the caller's set do
		// not show, and listeners cannot change it.
		this.selection = Collections.unmodifiableSet(new LinkedHashSet<>(selection));
	}

	public SelectionEventType getType() {
		return type;
	}

	/** As {@link #getType()}. */
	public SelectionEventType getEventType() {
		return type;
	}

	/** The items selected now. */
	public Set<Item> getSelection() {
		return selection;
	}

	/** As {@link #getSelection()}. */
	public Set<Item> getItems() {
		return selection;
	}
}
