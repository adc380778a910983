package unnamed;

import geometry.Angles2;
import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** The ray of the scene through a pixel of a canvas, in the project's coordinates. */
public class PickRay {

	/** How far the ray reaches. */
	private static final double FAR = 1000.0;

	/** Where the ray starts: the eye. */
	public Point32 origin;
	/** The ray's direction, of length one. */
	public Vector3 direction;
	/** The direction the view looks along: that of the ray through the canvas's centre. */
	public Vector3 viewDirection;
	/** The direction of the ray through {@code current}, as {@link #direction}, and that of the ray through {@code previous}, or null. */
	public Vector3 startDirection;
	public Vector3 endDirection;
	private Point32 endOrigin;

	/**
	 * The ray through the pixel {@code current}.
	 *
	 * @param previous the pointer's position before it moved to {@code current}; may be null
	 */
	public PickRay(Canvas canvas, Angles2 previous, Angles2 current, AppContext6 project) {
		Point3d eye = new Point3d();
		Vector3d dir = new Vector3d();
		canvas.pixelRay(current.x, current.y, eye, dir);
		Point3d centreEye = new Point3d();
		Vector3d view = new Vector3d();
		// Half sizes in doubles keep the half pixel: a width of 801 gives 400.5.
		canvas.pixelRay(canvas.getWidth() / 2.0, canvas.getHeight() / 2.0, centreEye, view);
		if (project != null) {
			// One matrix takes eye, ray and view direction into project coordinates, so all three
			// share a frame; without a project they stay in the canvas's frame.
			geometry.Matrix42 toProject = project.getRenderMatrix(true);
			toProject.transform(eye);
			toProject.transform(dir);
			toProject.transform(view);
		}
		origin = new Point32(eye);
		direction = new Vector3(dir);
		// Normalized after the transform, so a scaling matrix does not change the length of one.
		direction.normalize();
		viewDirection = new Vector3(view);
		viewDirection.normalize();
		// The same object as direction: changing one changes the other.
		startDirection = direction;
		// Without a previous position endOrigin and endDirection stay null.
		if (previous != null) {
			Point3d endEye = new Point3d();
			Vector3d endDir = new Vector3d();
			canvas.pixelRay(previous.x, previous.y, endEye, endDir);
			if (project != null) {
				geometry.Matrix42 toProject = project.getRenderMatrix(true);
				toProject.transform(endEye);
				toProject.transform(endDir);
			}
			endOrigin = new Point32(endEye);
			endDirection = new Vector3(endDir);
			endDirection.normalize();
		}
	}

	/** The ray's start. */
	public Point32 getNear() {
		return new Point32(origin);
	}

	/** The ray's far end. */
	public Point32 getFull() {
		// The far end is FAR (1000) units from the eye along the unit direction.
		return Distance.addScaled(origin, direction, FAR);
	}

	/** Where the ray through {@code current} starts: the eye. */
	public Point32 getStartPoint() {
		return getNear();
	}

	/** Where the ray through {@code previous} starts, or null. */
	public Point32 getEndPoint() {
		return endOrigin != null ? new Point32(endOrigin) : null;
	}
}
