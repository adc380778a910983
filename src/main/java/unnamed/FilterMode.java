package unnamed;

/** How a filter's text is matched against a column's value. */
public enum FilterMode {
	/**
	 * Names are matched by FilterCriterion.parseMode, so renaming a constant changes which text it
	 * accepts.
	 */
	CONTAINS, EQUALS, STARTS_WITH
}
