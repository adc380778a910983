package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The containers of an account, found by their place or by their id. */
public class ObfuscationManager {

	private final List<Container2> containers = new ArrayList<>();

	public List<Container2> getContainers() {
		// The live list: changes made through it are seen by both find methods.
		return containers;
	}

	/** The container at that place, or null. */
	public Container2 findByIndex(int index) {
		return index >= 0 && index < containers.size() ? containers.get(index) : null;
	}

	/** The container with that id, or null. */
	public Container2 findById(long id) {
		for (Container2 c : containers) {
			// The id is matched against getPriority, and the first container that matches wins.
			if (c.getPriority() == id) {
				return c;
			}
		}
		return null;
	}
}
