package unnamed;

/** A sub-entry of an item: a named point (x, y, z) of the item's structure or of the user, with its flags and comment. */
public class Item3 {

	/**
	 * A new entry counts as made by the user, so all of it may be changed and it may be deleted.
	 */
	private ElementType type = ElementType.USER_DEFINED;
	private String name = "";
	private long id;
	private double x;
	private double y;
	private double z;
	private boolean inDataSystem;
	private String comment = "";
	private boolean active = true;
	private boolean isPublic;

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

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public long getId() {
		return id;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public boolean isInDataSystem() {
		return inDataSystem;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** Whether the user made the entry, so that all of it may be changed or it may be deleted. */
	public boolean isUserDefined() {
		return type == ElementType.USER_DEFINED;
	}

	/** The value of the column of the table of sub-entries. */
	public Object getValue(Columns column) {
		switch (column) {
		case idColumn: return id;
		case nameColumn: return name;
		case XColumn: return x;
		case YColumn: return y;
		case ZColumn: return z;
		case activeColumn: return active;
		case publicColumn: return isPublic;
		case inDataSysColumn: return inDataSystem;
		case commentColumn: return comment;
		// Any column not listed above gets the entry's edit state, which is enabled only for a
		// user entry.
		default: return isUserDefined() ? EditState.ENABLED : EditState.READ_ONLY;
		}
	}

	/** Sets the value of the column of the table of sub-entries. */
	public void setValue(Columns column, Object value) {
		// The id and the type are never set here. A value of the wrong class throws
		// ClassCastException, and a null for a number or flag column throws NullPointerException.
		switch (column) {
		// A null value becomes the text "null", not an empty name.
		case nameColumn: name = String.valueOf(value); break;
		case XColumn: x = ((Number) value).doubleValue(); break;
		case YColumn: y = ((Number) value).doubleValue(); break;
		case ZColumn: z = ((Number) value).doubleValue(); break;
		case activeColumn: active = (Boolean) value; break;
		case publicColumn: isPublic = (Boolean) value; break;
		case inDataSysColumn: inDataSystem = (Boolean) value; break;
		case commentColumn: comment = String.valueOf(value); break;
		default: break;
		}
	}

	/** Takes every value of {@code other}. */
	public void set(Item3 other) {
		// The type and the id are copied too, so this entry then counts as user-defined exactly
		// when the other does.
		type = other.type;
		name = other.name;
		id = other.id;
		x = other.x;
		y = other.y;
		z = other.z;
		active = other.active;
		isPublic = other.isPublic;
		inDataSystem = other.inDataSystem;
		comment = other.comment;
	}

	/** A copy of the entry. */
	public Item3 copy() {
		// The copy keeps the type and the id of this entry.
		Item3 copy = new Item3();
		copy.set(this);
		return copy;
	}
}
