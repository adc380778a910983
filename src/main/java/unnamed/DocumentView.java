package unnamed;

/** A document as the model tree shows it: the source that read models go into, in its project. */
public class DocumentView extends ModelSource {

	private final AppContext6 project;

	public DocumentView(Document3 document, AppContext6 project) {
		super(document);
		this.project = project;
	}

	public AppContext6 getProject() {
		return project;
	}

	/** The code of the kind of the document, or null when it has none. */
	public String getType() {
		DocumentType type = DocumentType.of(getDocument());
		return type == null ? null : type.getCode();
	}
}
