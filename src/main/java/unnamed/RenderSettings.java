package unnamed;

/** Settings of the 3-D view. */
public class RenderSettings {

	/** Shows the frame rate and the plugin button. */
	public static boolean showFps;
	/** Redraws the views on every change; offers the split view. */
	public static boolean autoRefresh;
}
