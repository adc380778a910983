package unnamed;

/** A change of an item of a document. */
public class ModificationEvent {

	private final Item item;
	private final ModificationType type;

	public ModificationEvent(Item item, ModificationType type) {
		this.item = item;
		this.type = type;
	}

	public Item getItem() {
		return item;
	}

	public ModificationType getType() {
		return type;
	}
}
