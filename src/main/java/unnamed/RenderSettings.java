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
}
