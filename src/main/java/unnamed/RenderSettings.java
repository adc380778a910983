package unnamed;

/** Settings of the 3-D view. */
public class RenderSettings extends TaskContext {

	/** Shows the frame rate and the plugin button. */
	public static boolean showFps;
	/** Redraws the views on every change; offers the split view. */
	public static boolean autoRefresh;

	/** Uses the second draw mode, which needs more memory. */
	public static boolean altMode;
	/** Lets the camera orbit. */
	public static boolean orbitEnabled;
	/** Records the camera's path. */
	public static boolean recording;
	/** Keeps the camera inside the scene's bounds. */
	public static boolean safeBounds;
	/** Waits for the screen's refresh before drawing. */
	public static boolean verticalSync;

	/**
	 * Static settings are shared by the whole program, while instance fields belong to one search.
	 * MEDIUM gives primary textures of 2048 and secondary textures of 1024.
	 */
	private static QualityLevel quality = QualityLevel.MEDIUM;

	/** The render quality tier. */
	public static QualityLevel getQuality() {
		return quality;
	}

	public static void setQuality(QualityLevel quality) {
		RenderSettings.quality = quality;
	}

	private static boolean enabled = true;

	/** Whether the layers' textures are loaded. */
	public static boolean isEnabled() {
		return enabled;
	}
	/** Draws the selected items in the overlay colour. */
	public static boolean confirmExit;
	/** The colour of the selected items when {@link #confirmExit} is set. */
	public static java.awt.Color overlayColor = java.awt.Color.ORANGE;

	/** Takes the pointer's input the old way. */
	public static boolean legacyInput;

	/** The grey range of the points drawn in colour, from 0 to 255. */
	public static int redMin, redMax = 255;
	/** The grey range of the points drawn in grey, from 0 to 255. */
	public static int greenMin, greenMax = 255;
	/** The scale and zoom of the points drawn in grey (A) and in colour (B); the tilt of both, in degrees. */
	public static float zoomLevelA = 1, zoomLevelB = 1, pitchA = 1, pitchB = 1, tiltLevel;

	/**
	 * This must stay below the range fields, because static fields start in text order and placed
	 * above it would read 0 for the maxima. It holds 0, 255, 0, 255 and does not follow later
	 * changes.
	 */
	private static final int[] snapshot = { redMin, redMax, greenMin, greenMax };

	/** The largest lower distance limit of the views, in metres. */
	public static int getLimit() {
		return 100;
	}

	/** The largest upper distance limit of the views, in metres. */
	public static int getCap() {
		return 1000;
	}

	/** The scale of a slider position from -100 to 100: a factor from 1/4 to 4. */
	public static float indexToScale(int index) {
		// Computes 2^(index/50): -100 gives 0.25, 0 gives 1, 50 gives 2 and 100 gives 4.
		return (float) Math.pow(2, index / 50.0);
	}

	/** The slider position of a scale. */
	public static int indexToScale(float scale) {
		// The inverse, 50·log2(scale) rounded, so 2 gives 50. It is not clamped, so 8 gives 150,
		// and a scale of 0 or less gives 0.
		return (int) Math.round(50 * Math.log(scale) / Math.log(2));
	}

	/** The zoom of a slider position from -100 to 100: a factor from 1/4 to 4. */
	public static float indexToZoom(int index) {
		// Zoom uses the same curve as scale.
		return indexToScale(index);
	}

	/** The slider position of a zoom. */
	public static int indexToZoom(float zoom) {
		return indexToScale(zoom);
	}

	/** The tilt of a slider position from -100 to 100: from -90 to 90 degrees. */
	public static float indexToPitch(int index) {
		// Each step is 0.9 degrees: 100 gives 90 and -50 gives -45.
		return index * 0.9f;
	}

	/** The slider position of a tilt. */
	public static int indexToPitch(float pitch) {
		// Rounds to the nearest step, so 45 gives 50. Tilts beyond ±90 give positions beyond ±100.
		return Math.round(pitch / 0.9f);
	}

	/** Puts the ranges, scales, zooms and tilt back as they were when the program started. */
	public static void restoreSnapshots() {
		redMin = snapshot[0];
		redMax = snapshot[1];
		greenMin = snapshot[2];
		greenMax = snapshot[3];
		// These reset to their declared starting values of 1, and the tilt resets to 0.
		zoomLevelA = zoomLevelB = pitchA = pitchB = 1;
		tiltLevel = 0;
	}

	/** The detection job the settings are for, or null. */
	public Listener listener;
	/** The folder of the search's images, or null for none. */
	public java.nio.file.Path outputDir;
	/** The points kept from an earlier search, and whether they may be kept. */
	public Object cache;
	public boolean cacheEnabled;
	/** The shape found before, which the search moves instead of making a new one; null for none. */
	public Analysis previous;
	/** Grows the shape found along its axis; makes a band on both sides of it. */
	public boolean splitPaths;
	public boolean doubleSided;
	/** How the search looks from a start to an end point. */
	public final SearchContext search = new SearchContext();
	/**
	 * This is the same object as search under a second name, so changes made through either show
	 * in both.
	 */
	public final SearchContext options = search;
	/** The direction of the shape when it is known, and the project it is given in. */
	public geometry.Vector3 startItems;
	public AppContext6 startTolerance;
	/** What lies left and right of the shape, and how many. */
	public Object leftItems;
	public Object rightItems;
	public int leftCount;
	public int rightCount;
	/** The start and end point of a search from a start to an end point, in the target's project; null for none. */
	public geometry.Point32 startPoint;
	public geometry.Point32 endPoint;
	/** Drawing options of the shapes found. */
	public Object overlay;
	public boolean preview;
	public boolean clipped;
	public boolean fitted;

	/**
	 * The context is taken when the settings are made, and setContext replaces it.
	 */
	private AppContext5 context = AppContext5.getContext();
	private java.util.List<AbstractTool> items = new java.util.ArrayList<>();
	private geometry.Point32 target;
	private AppContext6 targetProject;

	/** The settings of a search for the job; it looks from a start to an end point within the angles when {@code fromTo}. */
	public RenderSettings(Listener listener, boolean fromTo, double interiorAngle, double exteriorAngle) {
		this.listener = listener;
		search.configure(fromTo, interiorAngle, exteriorAngle);
	}

	/** Sets the point the search starts from, given in the project. */
	public void setup(geometry.Point32 point, AppContext6 project) {
		this.target = point;
		this.targetProject = project;
	}

	/** As {@link #setup(geometry.Point32, AppContext6)}. */
	public void setTarget(geometry.Point32 point, AppContext6 project) {
		setup(point, project);
	}

	/** The tools of the scene whose items the search leaves out. */
	public void setItems(java.util.List<AbstractTool> items) {
		// Null becomes an empty list. A given list is kept rather than copied, so later changes to
		// it count.
		this.items = items != null ? items : new java.util.ArrayList<>();
	}

	public void setContext(AppContext5 context) {
		this.context = context;
	}

	public AppContext5 getContext() {
		return context;
	}

	/** The point sources the search takes its points from: those of the open projects and of the scene's active document. */
	public java.util.List<ShapeSource> shapeSources() {
		java.util.List<ShapeSource> sources = new java.util.ArrayList<>();
		// Items that are not a ShapeSource are passed over, and a new list is made on each call.
		for (Object item : AppContext5.getAllItems()) {
			if (item instanceof ShapeSource) {
				sources.add((ShapeSource) item);
			}
		}
		return sources;
	}

	@Override
	public boolean isCancelled() {
		// Without a job, the search is never cancelled.
		return listener != null && listener.isCancelled();
	}

	/** The point the search starts from, in the project; null when none is set. */
	public geometry.Point32 centerFor(AppContext6 project) {
		// The target is stored in the setup project and converted on each call.
		return target == null ? null : AppContext5.convert(target, targetProject, project);
	}

	public geometry.Point32 startFor(AppContext6 project) {
		// Start and end points are taken as given in the setup project, like the target.
		return startPoint == null ? null : AppContext5.convert(startPoint, targetProject, project);
	}

	public geometry.Point32 endFor(AppContext6 project) {
		return endPoint == null ? null : AppContext5.convert(endPoint, targetProject, project);
	}
}
