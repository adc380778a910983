package unnamed;

/** The start or the end of an edition with an edit tool. */
public enum EditionEvent {
	/**
	 * Only two events: the start and the end of an edition.
	 */
	EDITION_START, EDITION_END
}
