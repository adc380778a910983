package unnamed;

/** A change of an item or another object of a document: what changed, and the object. */
public class ModificationEvent {

	private final Object item;
	private final ModificationType type;

	public ModificationEvent(Item item, ModificationType type) {
		this.item = item;
		this.type = type;
	}

	/** The object that changed, as the type the listener knows it by. */
	@SuppressWarnings("unchecked")
	public <T> T getItem() {
		return (T) item;
	}

	public ModificationType getType() {
		return type;
	}
}
