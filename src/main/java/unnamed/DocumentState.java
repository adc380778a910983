package unnamed;

/** Where a stored document stands in its review. */
public enum DocumentState {
	/**
	 * DocumentFactory.create sets only PENDING and VALIDATED.
	 */
	UDEFINED, ERROR, PENDING, REFUSED, VALIDATED
}
