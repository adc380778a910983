package unnamed;

import java.util.Set;

/** A change of the selected items of a document. */
public class SelectionEvent2 {

	private final SelectionEventType type;
	private final Set<Item> selection;

	public SelectionEvent2(SelectionEventType type, Set<Item> selection) {
		this.type = type;
		this.selection = selection;
	}

	public SelectionEventType getType() {
		return type;
	}

	/** The items selected now. */
	public Set<Item> getSelection() {
		return selection;
	}
}
