package unnamed;

/** One filter condition on a column: the text, how it is matched and compared. */
public class FilterCriterion {

	public final String column;
	public final FilterOperator operator;
	public final String text;
	public final FilterMode mode;

	public FilterCriterion(String column, FilterOperator operator, String text, FilterMode mode) {
		this.column = column;
		this.operator = operator;
		this.text = text;
		this.mode = mode;
	}

	/** The mode named by {@code name} (case ignored), or null if there is none. */
	public static FilterMode parseMode(String name) {
		for (FilterMode mode : FilterMode.values()) {
			// name must not be null, or trim throws; " contains " gives CONTAINS.
			if (mode.name().equalsIgnoreCase(name.trim()))
				return mode;
		}
		// Null lets callers tell an unknown name from a valid one.
		return null;
	}

	/** The operator named by {@code name} (case ignored), or null if there is none. */
	public static FilterOperator parseOperator(String name) {
		for (FilterOperator operator : FilterOperator.values()) {
			// Trimmed and case ignored, as for modes: "not_equal" gives NOT_EQUAL.
			if (operator.name().equalsIgnoreCase(name.trim()))
				return operator;
		}
		return null;
	}
}
