package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A view frustum: the eye, the direction looked along, up, the half angles across and up, and the near and far planes. */
public class ProjectionSetup {

	public final Point32 eye;
	public final Vector3 direction;
	public final Vector3 up;
	public final double halfAngleX;
	public final double halfAngleY;
	public final double near;
	public final double far;

	/**
	 * The given point and vectors are kept as they are, so they are shared with the caller. No
	 * check is made on the angles or on near against far.
	 */
	public ProjectionSetup(Point32 eye, Vector3 direction, Vector3 up, double halfAngleX, double halfAngleY, double near,
			double far) {
		this.eye = eye;
		this.direction = direction;
		this.up = up;
		this.halfAngleX = halfAngleX;
		this.halfAngleY = halfAngleY;
		this.near = near;
		this.far = far;
	}
}
