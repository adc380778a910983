package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The scene the project works on: which objects are put under which root. */
public class ProjectSession {

	private final Document2 root;
	/**
	 * Keyed by the object itself, through equals and hashCode. An object has at most one parent,
	 * and a second attach replaces the first.
	 */
	private final Map<Object, Document2> parents = new HashMap<>();

	public ProjectSession(Document2 root) {
		this.root = root;
	}

	/** The root objects are put under, or null when no scene is open. */
	public Document2 getRoot() {
		return root;
	}

	/** Takes the object out of the session. */
	public void detach(SessionElement element) {
		// Removing an object that was never attached does nothing.
		parents.remove(element);
	}

	/** Puts the item under {@code parent}; {@code before} is ignored. */
	public void attach(Item item, Document2 parent, Object before) {
		parents.put(item, parent);
	}

	/** Puts the document under {@code parent}; {@code before} is ignored. */
	public void attach(SessionDocument document, Document2 parent, Object before) {
		parents.put(document, parent);
	}

	/** The root the object is under, or null. */
	public Document2 getParent(Object element) {
		return parents.get(element);
	}
}
