package unnamed;

/** How the header lines of a written file look. */
public enum HeaderStyle {
	DEFAULT("# ");

	private final String prefix;

	HeaderStyle(String prefix) {
		this.prefix = prefix;
	}

	public String prefix() {
		return prefix;
	}

	/** The pattern filled with the values (as {@link String#format}). */
	public String format(String pattern, Object... values) {
		// The prefix is not added here, and a bad pattern throws.
		return String.format(pattern, values);
	}
}
