package unnamed;

/** The names of the properties of a document, read through {@link Container2#getProperty(String)}. */
public class DocumentKeys {

	/** Where the document was last submitted for review. */
	public static final String UNVALIDATED_PATH = "unvalidatedPath";

	/** The hash of the document's file when it was submitted. */
	public static final String FILE_HASH = "fileHash";

	/** The id of the source a document was read from. */
	public static final String SOURCE_ID = "sourceId";
}
