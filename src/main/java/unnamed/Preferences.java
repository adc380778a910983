package unnamed;

/** The 3-D view of a document, where the user can fly or walk. */
public class Preferences extends CaptureSource {
	private static final long serialVersionUID = 1L;

	private static boolean defaultEnabled;

	public Preferences(Document2 document) {
		super(document);
	}

	/** Whether a new document opens its 3-D view. */
	public static boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public static void setDefaultEnabled(boolean enabled) {
		defaultEnabled = enabled;
	}

	private boolean flying = true;
	private boolean humanHeight;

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
		p.z = humanHeight ? camera.getTarget().z + ThreeDSettings.getHumanHeight() : p.z + 1;
		camera.setPosition(p);
		getCanvas().repaintView();
	}
}
