package unnamed;

/** Settings of the 3-D view. */
public class RenderSettings {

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
		return (float) Math.pow(2, index / 50.0);
	}

	/** The slider position of a scale. */
	public static int indexToScale(float scale) {
		return (int) Math.round(50 * Math.log(scale) / Math.log(2));
	}

	/** The zoom of a slider position from -100 to 100: a factor from 1/4 to 4. */
	public static float indexToZoom(int index) {
		return indexToScale(index);
	}

	/** The slider position of a zoom. */
	public static int indexToZoom(float zoom) {
		return indexToScale(zoom);
	}

	/** The tilt of a slider position from -100 to 100: from -90 to 90 degrees. */
	public static float indexToPitch(int index) {
		return index * 0.9f;
	}

	/** The slider position of a tilt. */
	public static int indexToPitch(float pitch) {
		return Math.round(pitch / 0.9f);
	}

	/** Puts the ranges, scales, zooms and tilt back as they were when the program started. */
	public static void restoreSnapshots() {
		redMin = snapshot[0];
		redMax = snapshot[1];
		greenMin = snapshot[2];
		greenMax = snapshot[3];
		zoomLevelA = zoomLevelB = pitchA = pitchB = 1;
		tiltLevel = 0;
	}
}
