package unnamed;

/** How serious a reported message is. */
public enum Severity2 {
	/**
	 * getLevel ranks by ordinal, so this order must run from least to most serious.
	 */
	INFO, WARNING, ERROR;

	public String getLabel() {
		return name();
	}

	/** The rank of the severity: higher is more serious. */
	public int getLevel() {
		return ordinal();
	}
}
