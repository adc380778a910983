package unnamed;

/** The 3-D view of a document: a scene whose camera the menus move to what they locate. */
public class Preferences extends Scene2 {
	private static final long serialVersionUID = 1L;

	public Preferences(Document2 document, ScanMode mode, String name) {
		super(document, mode, name);
	}
}
