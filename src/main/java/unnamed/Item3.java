package unnamed;

/** A sub-entry of an item: a named point (x, y, z) of the item's structure or of the user, with its flags and comment. */
public class Item3 {

	private ElementType type = ElementType.USER_DEFINED;
	private String name = "";
	private long id;
	private double x;
	private double y;
	private double z;
	private boolean inDataSystem;
	private String comment = "";
	private boolean active = true;

	public Item3() {
	}

	public Item3(ElementType type, String name, long id, double x, double y, double z, boolean inDataSystem, String comment, boolean active) {
		this.type = type;
		this.name = name;
		this.id = id;
		this.x = x;
		this.y = y;
		this.z = z;
		this.inDataSystem = inDataSystem;
		this.comment = comment;
		this.active = active;
	}

	public ElementType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
