package unnamed;

/** A user's account: the frame of reference its coordinates are given in. */
public class Account2 {

	private final Frame2 frame = new Frame2();
	private String path = "";
	private int mode;

	/** The folder of the account's data. */
	public String getPath() {
		return path;
	}

	/** How the account's data is loaded into a project: 0 replaces the project's data, else adds to it. */
	public int getMode() {
		return mode;
	}

	/** The account's frame, or its inverse (scene into account coordinates). */
	public Frame2 getFrame(boolean inverse) {
		// The inverse is taken of a new frame, so the stored frame never changes.
		Frame2 f = new Frame2();
		f.set(frame);
		if (inverse) {
			f.invert();
		}
		return f;
	}

	private geometry.Matrix42 matrix;
	private String label;
	private String description;

	/** The account's board pose, or its inverse; null when it has none. */
	public geometry.Matrix42 getMatrix(boolean inverse) {
		// Without inverse the stored matrix itself is returned, so changes to it change the
		// account. The inverse is a new matrix.
		if (matrix == null || !inverse) {
			return matrix;
		}
		geometry.Matrix42 m = new geometry.Matrix42();
		m.invert(matrix);
		return m;
	}

	/** The point {@code p} taken into the scene's frame, or (when {@code inverse}) into the account's frame. */
	public geometry.Vector3 transform(geometry.Vector3 p, boolean inverse) {
		org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d(p);
		getFrame(inverse).transform(q);
		return new geometry.Vector3(q.x, q.y, q.z);
	}

	public void setMatrix(geometry.Matrix42 matrix) {
		this.matrix = matrix;
	}

	/** The view the account's work is shown in now: the first shown named scene, or null. */
	public Scene2 getActiveChannel() {
		for (CaptureSource source : CaptureSource.getSources()) {
			// Sources are tried in the order getSources gives them. Only a showing Scene2 counts.
			if (source instanceof Scene2 && source.isShowing()) {
				return (Scene2) source;
			}
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The account's description, or its label when it has none and {@code orLabel}. */
	public String getDescription(boolean orLabel) {
		// Without orLabel a missing description stays null. With it the label is given, and that
		// may also be null.
		return description == null && orLabel ? label : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private final AccountServices services = new AccountServices();

	public AccountServices getServices() {
		return services;
	}

	private Document3 owner;

	/** The row that owns the account's records, or null. */
	public Document3 getOwner() {
		return owner;
	}

	private AccountUtils view;

	/** The account's entities, rooted in its folder. */
	public AccountUtils getView() {
		if (view == null) {
			// Built once, on the first call, from the path at that time.
			view = new AccountUtils(new EntityContext(java.nio.file.Paths.get(path)));
		}
		return view;
	}

	/** The account's name: its label. */
	public String getName() {
		return label;
	}

	private LoadedModel activeDocument;

	/** The model the account works on, or null. */
	public LoadedModel getActiveDocument() {
		return activeDocument;
	}

	public void setActiveDocument(LoadedModel activeDocument) {
		this.activeDocument = activeDocument;
	}

	/** The point, given in the account's frame, taken into the scene's frame; as it is without an account. */
	public static geometry.Point32 create(geometry.Point32 point, Account2 account) {
		// Without an account the same point object comes back, not a new one.
		if (account == null)
			return point;
		geometry.Vector3 p = account.transform(new geometry.Vector3(point.x, point.y, point.z), false);
		return new geometry.Point32(p.x, p.y, p.z);
	}

	private final java.util.List<ListItem> items = new java.util.ArrayList<>();
	private ListItem currentItem;

	/** The account's entries. */
	public java.util.List<ListItem> getItems() {
		return items;
	}

	/** The entry chosen now, or null. */
	public ListItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(ListItem currentItem) {
		this.currentItem = currentItem;
	}

	/** The entry taken when none is chosen: the first one, or null. */
	public ListItem getDefaultItem() {
		// An empty list gives null, so callers must check.
		return items.isEmpty() ? null : items.get(0);
	}

	/** The scene point in the project's coordinates, rounded as the format shows it. */
	public static geometry.Point32 toDisplayPoint(geometry.Point32 p, AppContext6 project, ImportFormat format) {
		geometry.Point32 q = new geometry.Point32(p);
		if (project != null) {
			project.getRenderMatrix(true).transform(q);
		}
		// The point is transformed first and then rounded, per axis.
		return new geometry.Point32(format.round(q.x), format.round(q.y), format.round(q.z));
	}

	/** The scene vector in the project's coordinates, rounded as the format shows it. */
	public static geometry.Vector3 toDisplayVector(geometry.Vector3 v, AppContext6 project, ImportFormat format) {
		geometry.Vector3 w = new geometry.Vector3(v);
		if (project != null) {
			project.getRenderMatrix(true).transform(w);
		}
		return new geometry.Vector3(format.round(w.x), format.round(w.y), format.round(w.z));
	}

	/** The scene point in the coordinates of the account (null: the scene's). */
	public static geometry.Point2 toLocal(geometry.Point32 p, Account2 frame) {
		org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d(p);
		if (frame != null) {
			frame.getFrame(true).transform(q);
		}
		// The result is narrowed to float, so precision beyond float is lost.
		return new geometry.Point2((float) q.x, (float) q.y, (float) q.z);
	}

	/** The point of the account's coordinates (null: the scene's) in the scene. */
	public static geometry.Point32 toGlobal(org.jogamp.vecmath.Tuple3f p, Account2 frame) {
		org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d(p.x, p.y, p.z);
		if (frame != null) {
			frame.getFrame(false).transform(q);
		}
		return new geometry.Point32(q.x, q.y, q.z);
	}

	private ItemWriter writer;

	/** The writer that puts items into the account's regions, or null when items go into their rows. */
	public ItemWriter getWriter() {
		return writer;
	}

	/** The vector along the axes of the system; a null system or one without a transform keeps it. */
	public static geometry.Vector3 convert(geometry.Vector3 v, Selection2 system, AppContext6 project) {
		geometry.Vector3 result = new geometry.Vector3(v);
		if (system != null && system.getTransform() != null) {
			system.getTransform().transform(result);
		}
		return result;
	}

	private final ItemGuard guard = new ItemGuard(0, "");

	/** The item that holds the account's documents. */
	public ItemGuard getGuard() {
		return guard;
	}

	/** The point of the project's coordinates in the scene's (as it is without a project or a project's transform). */
	public static geometry.Point32 toApp(geometry.Point32 p, AppContext6 project) {
		geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
		// Forward direction: from project into scene coordinates. transform below goes the other
		// way.
		if (project != null && project.getTransform() != null)
			project.getTransform().transform(q);
		return q;
	}

	/** As {@link #toApp(geometry.Point32, AppContext6)}. */
	public static geometry.Point32 toAppPoint(geometry.Point33 p, AppContext6 project) {
		return toApp(new geometry.Point32(p), project);
	}

	/** The direction of the project's coordinates in the scene's. */
	public static geometry.Vector3 toAppVector(geometry.ExternalVector v, AppContext6 project) {
		geometry.Vector3 w = new geometry.Vector3(v);
		if (project != null && project.getTransform() != null)
			project.getTransform().transform(w);
		return w;
	}

	/** The point of the scene in the project's coordinates (as it is without a project or a project's transform). */
	public static geometry.Point32 transform(geometry.Point32 p, AppContext6 project) {
		geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
		if (project != null && project.getTransform() != null) {
			// The inverse is taken of a new matrix, so the project's transform is left as it is.
			geometry.Matrix42 inverse = new geometry.Matrix42(project.getTransform());
			inverse.invert();
			inverse.transform(q);
		}
		return q;
	}

	/** The point of the scene in the project's coordinates, along the axes of the system (the scene's when null). */
	public static geometry.Point32 convert(geometry.Point32 p, AppContext6 project, Selection2 system) {
		// The project's inverse goes first, and the system's axes are applied to that result.
		geometry.Point32 q = transform(p, project);
		if (system != null && system.getTransform() != null)
			system.getTransform().transform(q);
		return q;
	}

	/** As {@link #convert(geometry.Vector3, Selection2, AppContext6)}. */
	public static geometry.Vector3 convert(geometry.Vector3 v, AppContext6 project, Selection2 system) {
		// Only the argument order differs; the result is the same.
		return convert(v, system, project);
	}

	/** The place (x, y, z) taken into the scene's frame, or (when {@code inverse}) into the account's frame. */
	public geometry.Vector3 convert(double x, double y, double z, boolean inverse) {
		return transform(new geometry.Vector3(x, y, z), inverse);
	}

	/** Displayed (account) coordinates taken into the scene's; without {@code point} a direction, which the shift leaves alone. */
	public e.Coordinates toInternal(double x, double y, double z, boolean point) {
		return convert(x, y, z, false, point);
	}

	/** Scene coordinates taken into the displayed (account) ones; without {@code point} a direction. */
	public e.Coordinates toDisplay(double x, double y, double z, boolean point) {
		return convert(x, y, z, true, point);
	}

	private e.Coordinates convert(double x, double y, double z, boolean inverse, boolean point) {
		e.Coordinates v = new e.Coordinates(x, y, z);
		if (point) {
			// A Point3d is built so the frame transforms a point. The else branch hands v itself
			// to the frame.
			org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d(v);
			getFrame(inverse).transform(q);
			v.set(q);
		} else {
			getFrame(inverse).transform(v);
		}
		return v;
	}

	/** The point of the scene in the project's coordinates. */
	public static geometry.Point32 toLocal(geometry.Point32 p, AppContext6 project) {
		geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
		geometry.Matrix42 m = project != null ? project.getTransform() : null;
		if (m != null) {
			geometry.Matrix42 inverse = new geometry.Matrix42(m);
			inverse.invert();
			inverse.transform(q);
		}
		return q;
	}

	/** The point of the project in the scene's coordinates. */
	public static geometry.Point32 toWorld(geometry.Point32 p, AppContext6 project) {
		geometry.Point32 q = new geometry.Point32(p.x, p.y, p.z);
		geometry.Matrix42 m = project != null ? project.getTransform() : null;
		if (m != null) {
			// The project's matrix is applied to the new point only; the matrix itself is not
			// changed.
			m.transform(q);
		}
		return q;
	}

	public static geometry.Point32 toWorld(geometry.Point33 p, AppContext6 project) {
		return toWorld(new geometry.Point32(p), project);
	}

	/** As {@link #toLocal(geometry.Point32, AppContext6)}. */
	public static geometry.Point32 toContext(geometry.Point32 p, AppContext6 project) {
		return toLocal(p, project);
	}

	/** The guard of the items the account's searches make. */
	public ItemGuard guard() {
		// Unlike getGuard, this gives the one shared instance, not this account's own guard.
		return ItemGuard.instance();
	}
}
