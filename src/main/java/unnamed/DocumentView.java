package unnamed;

/** A view of a document: the data set it shows. */
public class DocumentView {

	private final DataSet dataSet;

	public DocumentView(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	/** The data set the view shows, or null. */
	public DataSet getDataSet() {
		return dataSet;
	}
}
