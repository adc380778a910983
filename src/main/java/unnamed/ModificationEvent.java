package unnamed;

/** A change of an object of a document: what changed, and the object. */
public class ModificationEvent {

	private final ChangeType type;
	private final Object item;

	public ModificationEvent(ChangeType type, Object item) {
		this.type = type;
		this.item = item;
	}

	public ChangeType getType() {
		return type;
	}

	/** The object that changed, as the type the listener knows it by. */
	@SuppressWarnings("unchecked")
	public <T> T getItem() {
		return (T) item;
	}
}
