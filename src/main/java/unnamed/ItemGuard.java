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
		// Without create, a missing document stays null. The first call with create makes one
		// named after the item and keeps it.
		if (document == null && create) {
			document = new Document3(name);
		}
		return document;
	}

	/** The guarded document, or null; with {@code create}, the item's own document when none is guarded. */
	public Document3 getGuarded(boolean create) {
		// The item's own document becomes guarded, and so blocked, with no log entry.
		if (guarded == null && create) {
			setGuarded(getDocument(true), false);
		}
		return guarded;
	}

	/** Guards the document (null: none); {@code notify} logs the change. */
	public void setGuarded(Document3 document, boolean notify) {
		// The old document is dropped from the shared list first, so it is no longer blocked once
		// another takes its place.
		if (this.guarded != null)
			guardedDocuments.remove(this.guarded);
		if (document != null)
			guardedDocuments.add(document);
		this.guarded = document;
		if (notify) {
			Log.logger.debug(String.valueOf(document));
		}
	}

	/** A copy of the shape under the name, to be placed without moving the shape. */
	public static DerivedShape wrap(DerivedShape shape, String name) {
		DerivedShape copy = shape.copy();
		copy.setName(name, false);
		return copy;
	}

	/**
	 * Shared by every guard; a document is blocked while it is in this list.
	 */
	private static final java.util.List<Document3> guardedDocuments = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Whether a guard keeps the document from changes. */
	public static boolean isBlocked(Document3 document) {
		return guardedDocuments.contains(document);
	}

	private final java.util.Map<DocumentType, Document3> sets = new java.util.EnumMap<>(DocumentType.class);

	/** The set of the item's documents of the kind, below the item's document; made on first use. */
	public Document3 getSet(DocumentType type) {
		// computeIfAbsent makes and attaches a set only once per kind; later calls return that
		// same set.
		return sets.computeIfAbsent(type, t -> {
			Document3 set = new Document3(t.getCode());
			set.setType(t);
			getItems().addChild(set);
			return set;
		});
	}

	/** The item's document, holding all its sets; made on first use. */
	public Document3 getItems() {
		return getDocument(true);
	}

	/**
	 * Id 0 and an empty name; one instance shared by the whole application.
	 */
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
