package unnamed;

/** One import or export job: its file, its type and its document. */
public class Context {

	private final java.io.File file;
	private DocumentView rootView;
	private Options options;
	private int flags;
	private String style;
	private String layout;

	public Context(java.io.File file) {
		this.file = file;
	}

	public java.io.File getFile() {
		return file;
	}

	/** The title of the job: the name of its file. */
	public String getTitle() {
		return file.getName();
	}

	/** The view the job's data hangs under: an empty one of the job's title. */
	public DocumentView getRootView() {
		if (rootView == null)
			rootView = new DocumentView(new DataSet(getTitle()));
		return rootView;
	}

	public Options getOptions() {
		return options;
	}

	public int getFlags() {
		return flags;
	}

	public String getStyle() {
		return style;
	}

	public String getLayout() {
		return layout;
	}
}
