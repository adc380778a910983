package unnamed;

/** How two filter criteria are joined. */
public enum LogicalOperator {
	/**
	 * Two constants only; ordinal 0 is L_AND and ordinal 1 is L_OR.
	 */
	L_AND, L_OR
}
