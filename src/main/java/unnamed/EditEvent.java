package unnamed;

/** An edition event handed to the elements of an edit tool, with the edition's values. */
public class EditEvent {

	private final EditionEvent type;
	private final PropertyBag properties;
	/**
	 * False until consume is called; nothing here clears it again.
	 */
	private boolean consumed;

	public EditEvent(EditionEvent type, PropertyBag properties) {
		this.type = type;
		this.properties = properties;
	}

	public EditionEvent getType() {
		return type;
	}

	public PropertyBag getProperties() {
		return properties;
	}

	/** Marks the event as handled. */
	public void consume() {
		// Only marks the event; the event does not stop being handed on here.
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
