package unnamed;

import geometry.Angles2;
import geometry.Point32;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** The ray of the scene through the pointer's pixel, from the eye to far away, in the project's coordinates. */
public class PointPicker {

	/** How far the ray reaches. */
	private static final double FAR = 1000.0;

	private final Point32 start;
	private final Point32 end;

	/** The ray through the pixel {@code current}; {@code previous} is where the pointer was before. */
	public PointPicker(Canvas canvas, Angles2 previous, Angles2 current, AppContext6 project) {
		Point3d eye = new Point3d();
		Vector3d dir = new Vector3d();
		// The ray is built in the canvas's frame from the current pixel alone.
		canvas.pixelRay(current.x, current.y, eye, dir);
		// Both ends are converted on their own, so the stored ray lies in project coordinates.
		start = Account2.transform(new Point32(eye), project);
		// FAR units along dir; with a unit dir the ray is 1000 long.
		end = Account2.transform(new Point32(eye.x + FAR * dir.x, eye.y + FAR * dir.y, eye.z + FAR * dir.z), project);
	}

	public Point32 getStart() {
		// A new point each time, so callers cannot move the stored ends.
		return new Point32(start);
	}

	public Point32 getEnd() {
		return new Point32(end);
	}
}
