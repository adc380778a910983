package selection;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppContext6;
import unnamed.Node2;

/** The selections that act on the scene, each with how it acts. */
public class SelectionRegistry {

	private final Map<Node2, ExcludeMode> selections = new LinkedHashMap<>();

	public synchronized void add(Node2 selection, AppContext6 project, ExcludeMode mode) {
		if (selection != null) {
			selections.put(selection, mode);
		}
	}

	public synchronized void remove(Node2 selection) {
		selections.remove(selection);
	}

	/** How the selection acts, or null when it is not registered. */
	public synchronized ExcludeMode getMode(Node2 selection) {
		return selections.get(selection);
	}
}
