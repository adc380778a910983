package unnamed;

/** A change of a value table: its action, and the list or the row index it carries. */
public class TableChange {
	private final TableAction action;
	private final Object value;

	public TableChange(TableAction action, Object value) {
		this.action = action;
		this.value = value;
	}

	public TableAction getAction() {
		return action;
	}

	/** The list the change carries. */
	public Object getValue() {
		// The raw value, for either action.
		return value;
	}

	/** The row the change selects; -1 when it carries no row. */
	public int getIndex() {
		// Anything not an Integer, a list or null, gives −1.
		return value instanceof Integer ? (Integer) value : -1;
	}
}
