package unnamed;

/** What an item is: its name and its type. */
public class ItemDescriptor {

	private final String name;
	private final String type;

	public ItemDescriptor(String name, String type) {
		this.name = name;
		this.type = type;
	}

	/** The item's name, followed by its type in brackets when {@code withType} and it has one. */
	public String getDisplayName(boolean withType) {
		// The type must not be null. For example, name "Wall" with type "Beam" gives "Wall
		// (Beam)".
		return withType && !type.isEmpty() ? name + " (" + type + ")" : name;
	}
}
