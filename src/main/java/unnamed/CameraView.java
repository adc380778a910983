package unnamed;

/** The camera a canvas shows its scene through. */
public class CameraView {

	private final Canvas canvas;

	public CameraView(Canvas canvas) {
		this.canvas = canvas;
	}

	/** The kind of view the canvas is in. */
	public ViewType getViewType() {
		return canvas.getView().getViewType();
	}

	/** The projection model of the camera; the plain perspective camera has none. */
	public Config getProjection() {
		return null;
	}

	/**
	 * The ray through the pixel (x, y), in the project's coordinates: its origin into {@code origin} and {@code far}
	 * (the eye), its direction into {@code direction} and {@code farDirection}. The width and height of the picked
	 * area are not used.
	 */
	public void pick(int x, int y, int width, int height, AppContext6 project, geometry.Point32 origin, geometry.Point32 far,
			geometry.Vector3 direction, geometry.Vector3 farDirection) {
		// The eye and a point one unit along the ray are both moved into the project's frame, and
		// the direction is taken between them. This way the frame's rotation and scale reach the
		// direction but its translation does not.
		geometry.Point32 eye = Account2.toLocal(new geometry.Point32(canvas.getEyePosition(null)), project);
		geometry.Point32 ahead = new geometry.Point32(canvas.getEyePosition(null));
		geometry.Vector3 d = canvas.getRay(x, y, null);
		ahead.add(d);
		ahead = Account2.toLocal(ahead, project);
		geometry.Vector3 local = new geometry.Vector3(ahead.x - eye.x, ahead.y - eye.y, ahead.z - eye.z);
		// Normalized again because the frame's scale may change the length.
		local.normalize();
		// The near and far ray get the same eye and direction.
		origin.set(eye);
		far.set(eye);
		direction.set(local);
		farDirection.set(local);
	}
}
