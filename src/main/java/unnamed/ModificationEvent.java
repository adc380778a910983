package unnamed;

/** A change of the document's items. */
public class ModificationEvent {

	private final ChangeType type;

	public ModificationEvent(ChangeType type) {
		this.type = type;
	}

	public ChangeType getType() {
		return type;
	}
}
