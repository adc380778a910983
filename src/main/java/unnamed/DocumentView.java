package unnamed;

/**
 * A document as the model tree shows it: the source that read models go into, in its project; or a view of a
 * data set in the tree of a model.
 */
public class DocumentView extends ModelSource {

	/** Takes the nodes read for a view instead of its data set. */
	public interface Attachment {
		void attach(PointStore node, DocumentView view);
	}

	private final AppContext6 project;
	private final DataSet dataSet;
	private Attachment attachment;

	public DocumentView(Document3 document, AppContext6 project) {
		// A document-based view has no data set, and a data-set view has neither a document nor a
		// project.
		super(document);
		this.project = project;
		this.dataSet = null;
	}

	public DocumentView(DataSet dataSet) {
		super(null);
		this.project = null;
		this.dataSet = dataSet;
	}

	/** A view of a new set named by the values (else by the title), added to the parent's set. */
	public static DocumentView create(Object owner, PropertyMap values, String title, Object icon, Object tooltip,
			Object extra, DocumentView parent, String style, String layout) {
		// A name in the values wins over the title and is turned into text.
		Object name = values.get(PropertyMap.NAME);
		DataSet set = new DataSet(name != null ? name.toString() : title);
		if (parent != null)
			parent.getDataSet().add(set);
		return new DocumentView(set);
	}

	public AppContext6 getProject() {
		return project;
	}

	/** The code of the kind of the document, or null when it has none. */
	public String getType() {
		DocumentType type = DocumentType.of(getDocument());
		return type == null ? null : type.getCode();
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public Attachment getAttachment() {
		return attachment;
	}
}
