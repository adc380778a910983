package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** An item of the project: its data sets by kind. */
public class ItemKey {

	/**
	 * EnumMap keeps at most one set per kind, in the kinds' declaration order.
	 */
	private final Map<ElementType, DataSet> elements = new EnumMap<>(ElementType.class);

	public Map<ElementType, DataSet> getElements() {
		return elements;
	}
}
