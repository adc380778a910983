package unnamed;

/** How grave a message or a finding is. */
public enum Severity {
	/**
	 * Carries no rank; the order only fixes the ordinals.
	 */
	ERROR,
	WARNING,
	QUESTION
}
