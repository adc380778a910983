package unnamed;

/** The comparisons of a script's conditions. */
public enum ComparisonOp {
	UNDEFINED(""), CONTAINS("contains"), ENDSWITH("endswith"), EQUALS("equals"), IN("in"), NOT("not");

	private final String symbol;

	ComparisonOp(String symbol) {
		this.symbol = symbol;
	}

	public String symbol() {
		return symbol;
	}

	/** The comparison of that word, or UNDEFINED. */
	public static ComparisonOp fromString(String word) {
		for (ComparisonOp op : values()) {
			// UNDEFINED is skipped, so an empty word never matches its empty symbol.
			if (op != UNDEFINED && op.symbol.equalsIgnoreCase(word)) {
				return op;
			}
		}
		return UNDEFINED;
	}
}
