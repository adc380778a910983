package unnamed;

/** A context of events from a source: it holds no values of its own. */
public class EventHandler implements Context2 {

	private final Object source;

	/**
	 * The source is kept as given; null is accepted.
	 */
	public EventHandler(Object source) {
		this.source = source;
	}
}
