package unnamed;

/** The columns of the table of an item's sub-entries, in their order. */
public enum Columns {
	/**
	 * The declaration order is the column order; b() returns the ordinal.
	 */
	idColumn, nameColumn, XColumn, YColumn, ZColumn, activeColumn, publicColumn, inDataSysColumn, commentColumn, editModeColumn;

	private static String[] guard;

	public static String[] d() {
		return guard;
	}

	/** The index of the column in the table. */
	public int b() {
		return ordinal();
	}
}
