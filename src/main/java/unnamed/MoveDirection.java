package unnamed;

import geometry.Point32;

/** The steps a view's camera can take: one unit sideways or up and down, a tenth of the way to its target forward. */
public enum MoveDirection {
	MOVE_RIGHT, MOVE_LEFT, MOVE_UP, MOVE_DOWN, MOVE_FORWARD, MOVE_BACKWARD;

	/** Moves the camera of the view one step this way. */
	public void apply(CaptureSource view) {
		ViewCamera camera = view.getCamera();
		Point32 p = camera.getPosition(null);
		Point32 t = camera.getTarget();
		// Forward and backward go a tenth of the way to the target: from (0, 0, 10) towards (0, 0,
		// 0), forward lands on (0, 0, 9).
		double f = this == MOVE_FORWARD ? 0.1 : this == MOVE_BACKWARD ? -0.1 : 0;
		// Sideways moves along x and up and down along z, one unit each. f is 0 for these, so no
		// other coordinate changes.
		double dx = this == MOVE_RIGHT ? 1 : this == MOVE_LEFT ? -1 : f * (t.x - p.x);
		double dy = f * (t.y - p.y);
		double dz = this == MOVE_UP ? 1 : this == MOVE_DOWN ? -1 : f * (t.z - p.z);
		// The scale stays the same.
		camera.moveTo(new Point32(p.x + dx, p.y + dy, p.z + dz), camera.getScale());
		view.getCanvas().repaintView();
	}
}
