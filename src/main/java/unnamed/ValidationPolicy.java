package unnamed;

/** Tells how the review of stored documents stands for the user. */
public interface ValidationPolicy {

	/** Whether the user submitted the document. */
	boolean isOwnedBy(StoredDocument document);

	/** How the document's review stands for the user. */
	SaveStatus getState(StoredDocument document);
}
