package unnamed;

import java.util.ArrayList;

/** What a scene node holds: its checkable items; content that is an {@link Evaluator} answers formulas. */
public class NodeContent {

	private final ArrayList<CheckableItem> items = new ArrayList<>();

	public ArrayList<CheckableItem> getItems() {
		return items;
	}

	/** Evaluates a named expression when this content is an {@link Evaluator}, else null. */
	public Object call(String key, String... params) {
		// Only subclasses that implement Evaluator answer; any other content gives null for every
		// key.
		return this instanceof Evaluator ? ((Evaluator) this).evaluate(key, params) : null;
	}
}
