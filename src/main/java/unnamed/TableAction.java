package unnamed;

/** What a change of a value table does: replace the whole list, or select a row. */
public enum TableAction {
	/**
	 * FULL_LIST carries a list, SELECT_INDEX an Integer row, as TableChange reads them.
	 */
	FULL_LIST, SELECT_INDEX
}
