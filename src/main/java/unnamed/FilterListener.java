package unnamed;

import java.util.EventListener;

/** Told when a filter bar applies or clears its filter. */
public interface FilterListener extends EventListener {

	/**
	 * The payload of the event holds the criteria of the applied filter.
	 */
	void filterApplied(FilterEvent event);

	void filterCleared(FilterEvent event);
}
