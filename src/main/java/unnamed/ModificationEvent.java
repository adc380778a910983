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
