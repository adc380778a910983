package unnamed;

import java.util.Map;

/** A link of a scene item to another item, known by the item's key; links are kept in maps of old to new. */
public class LinkRegistry {

	private final String key;

	public LinkRegistry(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/** Drops the links of the map. */
	public static void release(Map<LinkRegistry, LinkRegistry> links) {
		// A null map is allowed and left alone.
		if (links != null) {
			links.clear();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Equal by key only, so a map holds one link per key; two null keys are equal.
		return o instanceof LinkRegistry && java.util.Objects.equals(key, ((LinkRegistry) o).key);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(key);
	}
}
