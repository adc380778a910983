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
			view = new AccountUtils(new EntityContext(java.nio.file.Paths.get(path)));
		}
		return view;
	}

	/** The account's name: its label. */
	public String getName() {
		return label;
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
		return ItemGuard.instance();
	}
}
