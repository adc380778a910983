package unnamed;

/** How the lines of a written report start. */
public enum ReportStyle {
	/**
	 * The prefix includes its trailing space.
	 */
	DEFAULT("# ");

	private final String prefix;

	ReportStyle(String prefix) {
		this.prefix = prefix;
	}

	public String prefix() {
		return prefix;
	}
}
