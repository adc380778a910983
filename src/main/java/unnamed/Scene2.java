package unnamed;

/** A named 3-D view of a document, scanned in the given mode. */
public class Scene2 extends CaptureSource {
	private static final long serialVersionUID = 1L;

	public Scene2(Document2 document, ScanMode mode, String name) {
		super(document);
		this.scanMode = mode;
		setName(name);
	}

	/** The channel the view shows: the view itself, known by its name. */
	public Scene2 getChannel() {
		return this;
	}
}
