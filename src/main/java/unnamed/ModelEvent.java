package unnamed;

import java.util.List;

/** The options of the models that were added, removed or changed. */
public class ModelEvent {

	private final List<ObfuscationOptions> changes;

	public ModelEvent(List<ObfuscationOptions> changes) {
		// The list is kept as given, so later changes to it show through.
		this.changes = changes;
	}

	public List<ObfuscationOptions> getChanges() {
		return changes;
	}
}
