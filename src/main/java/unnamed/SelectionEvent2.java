package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A change of the selection of a document's items, with the items selected now. */
public class SelectionEvent2 {

	private final SelectionEventType type;
	private final Set<Item> items;

	public SelectionEvent2(SelectionEventType type, Set<? extends Item> items) {
		this.type = type;
		this.items = Collections.unmodifiableSet(new LinkedHashSet<>(items));
	}

	public SelectionEventType getType() {
		return type;
	}

	/** As {@link #getType()}. */
	public SelectionEventType getEventType() {
		return type;
	}

	/** The items selected now. */
	public Set<Item> getItems() {
		return items;
	}
}
