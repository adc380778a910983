package unnamed;

/** A filter bar's filter: its payload holds the first node of the criterion chain, or null when cleared. */
public class FilterEvent {

	private final PropertyBag payload;

	public FilterEvent(PropertyBag payload) {
		// The payload is kept as given, not copied.
		this.payload = payload;
	}

	public PropertyBag getPayload() {
		return payload;
	}
}
