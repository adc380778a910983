package unnamed;

/** The columns of the import window's table, in their order. */
public enum ColumnId {
	/**
	 * The selection column's title is empty.
	 */
	selectionColumn(""), stateColumn("State"), fileNameColumn("File"), nameColumn("Name"), originColumn("Folder"), dateColumn("Date"),
	idColumn("Id"), chargeColumn("Charge"), projectNameColumn("Project"), projectIdColumn("Project id"), originUserColumn("Owner"),
	importedIdColumn("Imported id"), filteredColumn("Filtered"), ignoredColumn("Ignored");

	private final String title;

	ColumnId(String title) {
		this.title = title;
	}

	/** The place of the column in the table's model. */
	public int getIndex() {
		// The index is the ordinal, so reordering the constants reorders the model's columns and
		// every index taken from them.
		return ordinal();
	}

	public String getTitle() {
		return title;
	}
}
