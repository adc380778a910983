package unnamed;

/** A named entry of an account, as a list or combo shows it. */
public class ListItem {

	private final String name;
	private final Account2 owner;

	public ListItem(String name, Account2 owner) {
		this.name = name;
		this.owner = owner;
	}

	/** An entry of no account, such as a coordinate system or a file format the user picks from a list. */
	public ListItem(String name) {
		// With no account it matches only entries that have none either.
		this(name, null);
	}

	public String getName() {
		return name;
	}

	/** The account the entry belongs to, or null. */
	public Account2 getOwner() {
		return owner;
	}

	/** Whether the other entry is this one: of the same name and account. */
	public boolean matches(ListItem other) {
		// Names are compared by value, two nulls matching; accounts by identity.
		return other != null && java.util.Objects.equals(name, other.name) && owner == other.owner;
	}

	@Override
	public String toString() {
		return name;
	}
}
