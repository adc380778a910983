package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A value store that also holds named items, shown as the rows of a table. */
public class TableStore extends ValueStore {

	/**
	 * Insertion-ordered, so the rows follow the order the entries were added.
	 */
	private final Map<String, Item> entries = new LinkedHashMap<>();

	public Map<String, Item> getEntries() {
		return entries;
	}

	/**
	 * Null when no entry is selected.
	 */
	private String selected;

	/** The name of the selected entry, or null. */
	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
