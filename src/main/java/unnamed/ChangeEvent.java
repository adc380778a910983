/*
 * Carries whether a change is still adjusting, together with a snapshot of the model's entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The entries of an item model after a change. */
public class ChangeEvent {

	private final boolean adjusting;
	private List<ContextMenuProvider> entries = new ArrayList<>();

	public ChangeEvent(boolean adjusting) {
		this.adjusting = adjusting;
	}

	public ChangeEvent withEntries(List<ContextMenuProvider> entries) {
		// Copies the list, so later edits to the caller's list do not show here; a null list
		// throws.
		this.entries = new ArrayList<>(entries);
		return this;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public List<ContextMenuProvider> getEntries() {
		return entries;
	}
}
