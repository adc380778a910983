package unnamed;

/** An item of a record table, with its document, and the document that is kept from changes while it is worked on. */
public class ItemGuard {

	private final int id;
	private final String name;
	private Document3 document;
	private Document3 guarded;

	public ItemGuard(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The item's document; with {@code create}, a new empty one when it has none. */
	public Document3 getDocument(boolean create) {
		if (document == null && create) {
			document = new Document3(name);
		}
		return document;
	}

	/** The guarded document, or null; with {@code create}, the item's own document when none is guarded. */
	public Document3 getGuarded(boolean create) {
		if (guarded == null && create) {
			guarded = getDocument(true);
		}
		return guarded;
	}

	/** Guards the document (null: none); {@code notify} logs the change. */
	public void setGuarded(Document3 document, boolean notify) {
		this.guarded = document;
		if (notify) {
			Log.logger.debug(String.valueOf(document));
		}
	}

	private static final ItemGuard INSTANCE = new ItemGuard(0, "");

	/** The guard that the scene's constructed items are filed under. */
	public static ItemGuard instance() {
		return INSTANCE;
	}

	/** The document the guard keeps now, or null. */
	public Document3 current() {
		return getGuarded(false);
	}
}
