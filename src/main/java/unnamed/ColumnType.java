package unnamed;

/** The columns of an item selection table, in their order; {@link #none} stands for any other index. */
public enum ColumnType {
	/**
	 * The declaration order is the column order, since getIndex returns the ordinal.
	 */
	activeColumn("", Boolean.class), nameColumn("Name", String.class), inDataSysColumn("In data system", Boolean.class),
	itemNameColumn("Item", String.class), commentColumn("Comment", String.class), none("", Object.class);

	private final String title;
	private final Class<?> valueClass;

	ColumnType(String title, Class<?> valueClass) {
		this.title = title;
		this.valueClass = valueClass;
	}

	public int getIndex() {
		return ordinal();
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	/** The column at the index; {@link #none} when there is none. */
	public static ColumnType fromIndex(int index) {
		// Any index below zero or at or past none's ordinal gives none, so none must stay the last
		// constant.
		return index >= 0 && index < none.ordinal() ? values()[index] : none;
	}
}
