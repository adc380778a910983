package unnamed;

import java.io.IOException;

/** Loads the projects of the program. */
public class AppContext5 {

    /** Opens the project of the source, or null when it can't be opened. */
    public static Object load(AppContext6 source, AppContext2 context, TariffCatalog catalog) {
        try {
            // Only IOException is caught. Any other failure reaches the caller.
            return Account.open(source.getPath(), false);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /**
     * current(), getInstance() and getContext() all return this one object, built when the class
     * loads.
     */
    private static final AppContext5 current = new AppContext5();

    private AccountInfo account;

    /** The projects' state of the running program. */
    public static AppContext5 current() {
        return current;
    }

    private Account2 currentAccount = new Account2();

    /** The user's account whose frame the views use. */
    public Account2 getCurrentAccount() {
        return currentAccount;
    }

    /**
     * Copy-on-write, so listeners may be added while others walk the list. A walk sees the list as
     * it was when the walk began.
     */
    private final java.util.List<EventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static AppContext5 getInstance() {
        return current;
    }

    /** The projects' state the searches take their frame from. */
    public static AppContext5 getContext() {
        return current;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** The account open now if it is of the type, else null. */
    public <T> T lookup(Class<T> type) {
        // isInstance is false for null, so with no account open this gives null for any type.
        return type.isInstance(account) ? type.cast(account) : null;
    }

    /** The account open now, or null. */
    public AccountInfo getAccount() {
        return account;
    }

    /** Whether models can be read into the source for the project. */
    public static boolean isSupported(ModelSource source, AppContext6 project) {
        return source != null && source.getDocument() != null;
    }

    /** The account a record belongs to: the current account; null for no record. */
    public static Account2 findAccount(Document3 record) {
        return record == null ? null : current.getCurrentAccount();
    }

	/** Whether the entity is one of the account's. */
	public static boolean owns(Account2 account, EntityContext entity) {
		// Flattens the account's whole entity tree on every call, so the cost grows with the
		// number of entities.
		return account != null && entity != null && account.getView().getRoot().flatten().contains(entity);
	}

	/** Whether entities of several accounts are shown: the program shows the current account only. */
	public static boolean isMultiAccount() {
		return false;
	}

	/** The account that shows the entity: the current account. */
	public static Account2 getAccountOf(EntityContext entity) {
		return current.getCurrentAccount();
	}

	/** The current account's entity named in the element's {@code entity} child, or null. */
	public EntityContext readEntity(org.w3c.dom.Element element) {
		String name = TransformReader.readString(element, "entity");
		if (name == null) {
			return null;
		}
		// The first entity in flatten order with an exactly matching name is taken. Later entities
		// with the same name are never found.
		for (EntityContext entity : getCurrentAccount().getView().getRoot().flatten()) {
			if (name.equals(entity.getName())) {
				return entity;
			}
		}
		return null;
	}

	/** Writes the entity's name into an {@code entity} child of the element; nothing for no entity. */
	public void writeEntity(org.w3c.dom.Element element, EntityContext entity) {
		if (entity != null) {
			TransformReader.appendElement(element, "entity", entity.getName());
		}
	}

    /** The account of the key when there is one, else the parent's. */
    public static Account2 select(Account2 key, Account2 parent) {
        return key != null ? key : parent;
    }

    private final java.util.List<Object> items = new java.util.concurrent.CopyOnWriteArrayList<>();
    private boolean rotateVisible = true;

    /** The items of the open projects; {@code all} takes the hidden ones too. */
    public java.util.List<Object> getItems(boolean all) {
        // The live list is returned, not a copy. A caller changing it changes this context's
        // items.
        return items;
    }

    /** Whether the view offers to turn the picture. */
    public boolean isRotateVisible() {
        return rotateVisible;
    }

    private AppContext6 document;
    private Material2 mesh;

    /**
     * The document and mesh stay null here, so getBounds and getRange give null.
     */
    public AppContext5() {
    }

    /** The frame of a point-cloud model of the project. */
    public AppContext5(AppContext6 document, Material2 mesh) {
        this.document = document;
        this.mesh = mesh;
    }

    /** The project of the model. */
    public AppContext6 getDocument() {
        return document;
    }

    /** The box of the model: its root cube, or when tight the box of its nodes that hold points. */
    public Metadata getBounds(boolean tight) {
        return mesh == null ? null : mesh.describe(tight);
    }

    /** A cell of the model's tree at the depth: the root cube halved depth times, at the root's lower corner. */
    public Metadata getRange(int depth) {
        Metadata root = getBounds(false);
        // An invalid box is handed back unchanged rather than as a cell.
        if (!Metadata.isValid(root))
            return root;
        // A negative depth counts as 0. Example: a root of size 8 at depth 3 gives cells of 8 / 8
        // = 1. Depths 0 to 62 give powers of two.
        double size = root.getSize() / (1L << Math.max(0, depth));
        Metadata cell = new Metadata();
        // The cell is a cube of the same size on all three axes, anchored at the root's lower
        // corner.
        cell.add(root.lower.x, root.lower.y, root.lower.z);
        cell.add(root.lower.x + size, root.lower.y + size, root.lower.z + size);
        return cell;
    }

    private final java.util.List<Material2> layers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Stage> stages = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The point-cloud models shown as layers of the scene. */
    public java.util.List<Material2> getLayers() {
        return layers;
    }

    /** The stages of the scene: the point clouds it shows. */
    public java.util.List<Stage> getStages() {
        return stages;
    }

    private final java.util.List<Object> projections = new java.util.ArrayList<>();

    /** The texture projections exports use. */
    public static java.util.List<Object> getProjections() {
        return getInstance().projections;
    }

	private ItemKey activeItem;
	private final java.util.List<EntityContext> stations = new java.util.ArrayList<>();
	private final java.util.List<EntityContext> foreignStationList = new java.util.ArrayList<>();
	private final java.util.List<DataSet> scans = new java.util.ArrayList<>();

	/** Whether the project shows stations of other projects. */
	public static boolean hasForeignStations() {
		return !current.foreignStationList.isEmpty();
	}

	/** The item the views work on, or null. */
	public ItemKey getActiveItem() {
		return activeItem;
	}

	/** The stations of the project; {@code withForeign} adds those of other projects. */
	public java.util.List<EntityContext> getStations(boolean withForeign) {
		// A fresh list is returned, so callers can change it without touching the stored stations.
		java.util.List<EntityContext> all = new java.util.ArrayList<>(stations);
		if (withForeign)
			all.addAll(foreignStationList);
		return all;
	}

	/** The scans of the project; {@code loadedOnly} keeps those holding points. */
	public java.util.List<DataSet> getScans(boolean loadedOnly) {
		java.util.List<DataSet> all = new java.util.ArrayList<>(scans);
		if (loadedOnly)
			all.removeIf(scan -> scan.getPointCloud() == null);
		return all;
	}

	private AppContext6 session;

	/** The project source the scans are browsed in, or null. */
	public AppContext6 getSession() {
		return session;
	}

	/** The account the items of the source go to: the account of its document; null for no source. */
	public static Account2 accountOf(ModelSource source) {
		return source == null ? null : findAccount(source.getDocument());
	}

	/** Whether the projects can be worked on: always, or when {@code needsAccount} once the user's account is open. */
	public boolean isReady(boolean needsAccount) {
		return !needsAccount || currentAccount != null;
	}

    /** Whether several instances of the program work on the documents; not in normal use. */
    public static boolean isMultiInstance() {
        return false;
    }

    /** The instance of the program that runs the document. */
    public static AppContext2 getRuntime(Config document) {
        return AppContext2.getInstance();
    }

    /** The application that controls the documents. */
    public static AppContext3 getController() {
        return AppContext3.getInstance();
    }

    /** The items of the open projects and of the scene's active document. */
    public static java.util.List<Object> getAllItems() {
        // The live item list is copied first, so adding the document's items leaves the context's
        // list unchanged.
        java.util.List<Object> all = new java.util.ArrayList<>(current.getItems(true));
        Document3 active = AppContext4.activeDocument();
        if (active != null) {
            all.addAll(active.getItems());
        }
        return all;
    }

    /** The point of the project {@code from} in the coordinates of the project {@code to}. */
    public static geometry.Point32 convert(geometry.Point32 p, AppContext6 from, AppContext6 to) {
        // Goes through the scene's coordinates: from the source project to the world, then from
        // the world into the target.
        return Account2.toLocal(Account2.toWorld(p, from), to);
    }

    /** The direction in the project {@code from} as a direction of length one in the project {@code to}. */
    public static geometry.Unit convert(geometry.Vector3 v, AppContext6 from, AppContext6 to) {
        // Both ends of the direction are converted and subtracted, so any shift between the
        // projects cancels. Example: a shift of (5, 0, 0) takes (1, 0, 0) to tip (6, 0, 0) and
        // origin (5, 0, 0), which gives (1, 0, 0) again.
        geometry.Point32 origin = convert(new geometry.Point32(), from, to);
        geometry.Point32 tip = convert(new geometry.Point32(v.x, v.y, v.z), from, to);
        return new geometry.Unit(new geometry.Vector3(tip.x - origin.x, tip.y - origin.y, tip.z - origin.z));
    }

    /** The direction given in the project {@code from}, in the project {@code to}, of length one. */
    public static geometry.Vector3 resolveNormal(geometry.Vector3 v, AppContext6 from, AppContext6 to) {
        return convert(v, from, to);
    }

    /** The point of the project in the frame (null: the scene's frame). */
    public static geometry.Point32 toLocal(geometry.Point32 p, AppContext6 project, Header frame) {
        geometry.Point32 q = Account2.toWorld(p, project);
        // With a frame, x and y are the point's positions along the frame's axes and z is its
        // signed distance from the frame's plane.
        return frame == null ? q : new geometry.Point32(frame.projectX(q.x, q.y, q.z), frame.projectY(q.x, q.y, q.z), frame.signedDistance(q.x, q.y, q.z));
    }

    /** The items the elements being edited snap to: those of the open projects. */
    public static java.util.List<Object> getSnapTargets() {
        return getInstance().getItems(true);
    }
}
