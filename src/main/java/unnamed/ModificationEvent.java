package unnamed;

/** A change of an item or another object of a document: what changed, and the object. */
public class ModificationEvent {

	/**
	 * Kept as Object so that getItem can hand it back as whatever type the listener asks for.
	 */
	private final Object item;
	private final ModificationType type;

	public ModificationEvent(Item item, ModificationType type) {
		this.item = item;
		this.type = type;
	}

	/** The object that changed, as the type the listener knows it by. */
	@SuppressWarnings("unchecked")
	public <T> T getItem() {
		// Asking for the wrong type throws ClassCastException at the caller's assignment, not
		// here.
		return (T) item;
	}

	public ModificationType getType() {
		return type;
	}

	/**
	 * False unless the three-argument constructor sets it.
	 */
	private boolean adjusting;

	/** A change that is one step of a change still going on, such as a drag. */
	public ModificationEvent(Item item, ModificationType type, boolean adjusting) {
		this(item, type);
		this.adjusting = adjusting;
	}

	/** Whether more steps of the change follow. */
	public boolean isAdjusting() {
		return adjusting;
	}
}
