package unnamed;

/** The program's documents. */
public class Documents {

	/**
	 * One shared instance for the whole program, created when the class loads.
	 */
	private static final Document2 documentModel = new Document2();

	/** The document whose table the file browser shows. */
	public static Document2 getDocumentModel() {
		return documentModel;
	}
}
