package unnamed;

/** How a condition of a script joins the one before it. */
public enum ConditionType {
	IF, ELSE, AND, OR;

	/** The type of that word, or null. */
	public static ConditionType fromString(String word) {
		for (ConditionType type : values()) {
			if (type.name().equalsIgnoreCase(word)) {
				return type;
			}
		}
		// Unlike the other word parsers, an unknown word gives null, not a constant.
		return null;
	}
}
