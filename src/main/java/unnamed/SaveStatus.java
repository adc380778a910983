package unnamed;

/** What came of saving a document for review, and how the review of a document stands for the user (IN: his own, OUT: another's). */
public enum SaveStatus {
	/**
	 * NONE, FILEOK, CANCELED and REMOVED describe saving; the IN/OUT pairs describe review.
	 */
	NONE, FILEOK, CANCELED, REMOVED, INPENDING, OUTPENDING, INREFUSED, OUTREFUSED, INVALIDATED, OUTVALIDATED
}
