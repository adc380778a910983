package unnamed;

/** Draws a scene view's surface and puts its camera on the surface once the view is shown. */
public class SceneStartupTask implements Runnable {

	private final ScenePanel view;

	public SceneStartupTask(ScenePanel view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Both flags are true, so the surface is drawn and the camera placed in one call.
		view.refresh(true, true);
	}
}
