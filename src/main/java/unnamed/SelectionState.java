package unnamed;

/** The state of the selected element when a drag of it began. */
public class SelectionState extends PropertyBag {
	private static final long serialVersionUID = 1L;

	private final EventContext event;
	private final Object target;

	public SelectionState() {
		// No interaction and no target, so both getters return null, as for the state
		// Selection.begin makes.
		this(null, null);
	}

	/** The state of the element dragged in the interaction. */
	public SelectionState(EventContext event, Object target) {
		this.event = event;
		this.target = target;
	}

	/** The interaction the drag takes place in, or null. */
	public EventContext getEvent() {
		return event;
	}

	/** The element dragged, or null. */
	public Object getTarget() {
		return target;
	}
}
