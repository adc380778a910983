package unnamed;

/** The 3-D view of a document, where the user can fly or walk: a scene whose camera the menus move to what they locate. */
public class Preferences extends Scene2 {
	private static final long serialVersionUID = 1L;

	/**
	 * Static: one setting shared by all views.
	 */
	private static boolean defaultEnabled;

	public Preferences(Document2 document, ScanMode mode, String name) {
		super(document, mode, name);
	}

	public Preferences(Document2 document) {
		this(document, null, null);
	}

	/** Whether a new document opens its 3-D view. */
	public static boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public static void setDefaultEnabled(boolean enabled) {
		defaultEnabled = enabled;
	}

	/**
	 * The camera starts flying.
	 */
	private boolean flying = true;
	private boolean humanHeight;
	private double savedHeight;

	/** Whether the camera flies freely; else it walks on the ground. */
	public boolean isFlying() {
		return flying;
	}

	public void toggleFlyWalk() {
		flying = !flying;
	}

	/** Puts the walking camera at a person's eye height above its target, or back at its own height. */
	public void toggleHumanHeight() {
		humanHeight = !humanHeight;
		ViewCamera camera = getCamera();
		geometry.Point32 p = camera.getPosition(null);
		// The height is saved before it is overwritten; the first toggle always enters human
		// height, since the flag starts false.
		if (humanHeight)
			savedHeight = p.z;
		// E.g. camera z 50, target z 0, human height 1.7: the camera goes to z 1.7, and the next
		// toggle brings it back to 50.
		p.z = humanHeight ? camera.getTarget().z + ThreeDSettings.getHumanHeight() : savedHeight;
		camera.setPosition(p);
		getCanvas().repaintView();
	}

	private String header = "";
	private boolean headerVisible = true;
	private boolean legendVisible = true, gridVisible = true, rulerVisible = true, scaleVisible = true;
	/**
	 * Every type is shown at first; adding or removing one twice changes nothing.
	 */
	private final java.util.Set<ScanType> shownTypes = java.util.EnumSet.allOf(ScanType.class);

	/** The title shown over the view while its header is visible. */
	public void setHeader(String header) {
		this.header = header;
		// Reapplies the border so a new title shows at once; the title is kept while hidden and
		// shows again when made visible.
		setHeaderVisible(headerVisible);
	}

	public void setHeaderVisible(boolean visible) {
		headerVisible = visible;
		setBorder(visible ? javax.swing.BorderFactory.createTitledBorder(header) : null);
	}

	public void setLegendVisible(boolean visible) {
		legendVisible = visible;
		getCanvas().repaintView();
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		getCanvas().repaintView();
	}

	public void setRulerVisible(boolean visible) {
		rulerVisible = visible;
		getCanvas().repaintView();
	}

	public void setScaleVisible(boolean visible) {
		scaleVisible = visible;
		getCanvas().repaintView();
	}

	/** Shows the scans of the type in the view, or not; {@code redraw} draws the view again. */
	public void setModeEnabled(ScanType type, boolean enabled, boolean redraw) {
		if (enabled)
			shownTypes.add(type);
		else
			shownTypes.remove(type);
		// False lets several changes share one repaint.
		if (redraw)
			getCanvas().repaintView();
	}

	/** The name the view is known by. */
	public void setViewName(String name) {
		setName(name);
	}

	/** The text shown as the view's tooltip. */
	public void setDescription(String description) {
		setToolTipText(description);
	}
}
