package unnamed;

/** How a filter compares a column's value with its text. */
public enum FilterOperator {
	/**
	 * Names are matched by FilterCriterion.parseOperator, so renaming a constant changes which
	 * text it accepts.
	 */
	EQUAL, NOT_EQUAL, LESS, GREATER
}
