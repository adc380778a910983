package unnamed;

/** An event of a task: its source and the values of its context by name. */
public class ActionEvent2 {

	private final Object source;
	/**
	 * Each event has its own bag, empty at first.
	 */
	private final PropertyBag context = new PropertyBag();

	public ActionEvent2(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	/** The values the event carries by name, such as the task it is about. */
	public PropertyBag getContext() {
		return context;
	}
}
