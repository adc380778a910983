package unnamed;

/** A view of a data set in the tree of a model. */
public class DocumentView {

	/** Takes the nodes read for a view instead of its data set. */
	public interface Attachment {
		void attach(PointStore node, DocumentView view);
	}

	private final DataSet dataSet;
	private Attachment attachment;

	public DocumentView(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	/** A view of a new set named by the values (else by the title), added to the parent's set. */
	public static DocumentView create(Object owner, PropertyMap values, String title, Object icon, Object tooltip,
			Object extra, DocumentView parent, String style, String layout) {
		Object name = values.get(PropertyMap.NAME);
		DataSet set = new DataSet(name != null ? name.toString() : title);
		if (parent != null)
			parent.getDataSet().add(set);
		return new DocumentView(set);
	}

	public DataSet getDataSet() {
		return dataSet;
	}

	public Attachment getAttachment() {
		return attachment;
	}
}
