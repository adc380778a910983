package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/**
 * The cylinder that a surface cuts into the scene: round the line from its first point to its last, its width the
 * radius. It is drawn with its wall, and with the caps (0 at the first point, 1 at the last) that it keeps.
 */
public class SurfaceHolder extends Analysis {

	private static final int SEGMENTS = 32;

	private Color color = Color.YELLOW;

	/** The cylinder of the project that {@code owner} cuts; the owner keeps it, the cylinder keeps no link back. */
	public SurfaceHolder(Item owner, Document2 document, AppContext6 project, Item listener) {
		super(document, project);
	}

	@Override
	public void setColor(Color color, boolean notify, boolean undoable) {
		this.color = color;
	}

	/** The frame at the first point whose z axis runs along the line; null without a line. */
	private Header baseFrame() {
		Point32 a = getEndPoint(0, false);
		Vector3 axis = getDirection(false);
		// A zero-length line gives no frame, so every query treats the cylinder as absent.
		if (a == null || axis == null || axis.lengthSquared() == 0) {
			return null;
		}
		Header frame = new Header();
		frame.setOrigin(a);
		frame.setNormal(axis, true);
		return frame;
	}

	/** How far the point lies outside the wall; inside it, minus its distance from the wall. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Header frame = baseFrame();
		if (frame == null) {
			return Double.POSITIVE_INFINITY;
		}
		Point32 p = frame.toLocalPoint(new Point32(x, y, z));
		// Negative inside the wall, zero on it.
		double radial = Math.hypot(p.x, p.y) - getWidth(false);
		// How far the point lies past either end along the axis; 0 between the ends. Example:
		// radius 1, length 2 and local point (2, 0, 3) give radial 1 and along 1, so a distance of
		// about 1.414.
		double along = Math.max(Math.max(-p.z, p.z - length(false)), 0);
		// A point between the ends gets only its radial distance, so the caps are not measured for
		// it.
		return along > 0 ? Math.hypot(Math.max(radial, 0), along) : radial;
	}

	/** The box around the wall, in the scene. */
	@Override
	public Metadata getGeometry() {
		Header frame = baseFrame();
		Metadata box = new Metadata();
		if (frame != null) {
			Vector3 up = frame.toWorldVector(0, 0, length(false));
			for (Point33 p : CircleBuilder.circlePoints(frame, getWidth(false), SEGMENTS)) {
				box.add(p);
				// Each rim point and the same point shifted by the length give both rims; the box
				// holds only these polygon points.
				box.add(p.x + up.x, p.y + up.y, p.z + up.z);
			}
		}
		return box;
	}

	/** The wall and the caps the cylinder keeps, seen from both sides. */
	@Override
	public BranchGroup buildSceneGraph(Canvas canvas) {
		Header frame = baseFrame();
		if (frame == null) {
			return null;
		}
		List<Integer> faces = new ArrayList<>();
		// Face indices: 0 is the first cap, 1 to SEGMENTS the wall, SEGMENTS + 1 the last cap.
		if (faceFlags[0]) {
			faces.add(0);
		}
		for (int i = 1; i <= SEGMENTS; i++) {
			faces.add(i);
		}
		if (faceFlags[1]) {
			faces.add(SEGMENTS + 1);
		}
		List<Point33> bottom = Arrays.asList(CircleBuilder.circlePoints(frame, getWidth(false), SEGMENTS));
		return ItemList.buildGroup(bottom, length(false), faces, color);
	}

	/** Where the ray first meets the wall, or null. */
	@Override
	public Hit intersectRay(Point32 origin, Vector3 direction) {
		Header frame = baseFrame();
		if (frame == null) {
			return null;
		}
		Point32 o = frame.toLocalPoint(origin);
		Vector3 d = frame.toLocalVector(direction.x, direction.y, direction.z);
		double r = getWidth(false);
		// The quadratic for x² + y² = r² along the ray in the local frame; b is half the linear
		// coefficient, so the discriminant is b² − ac.
		double a = d.x * d.x + d.y * d.y, b = o.x * d.x + o.y * d.y, c = o.x * o.x + o.y * o.y - r * r;
		double disc = b * b - a * c;
		// A ray parallel to the axis never meets the wall.
		if (a < 1e-12 || disc < 0) {
			return null;
		}
		// The nearer root comes first; the farther one is used when the nearer lies behind the
		// origin or past an end, as for an origin inside the cylinder.
		for (double t : new double[] { (-b - Math.sqrt(disc)) / a, (-b + Math.sqrt(disc)) / a }) {
			double z = o.z + t * d.z;
			if (t >= 0 && z >= 0 && z <= length(false)) {
				Hit hit = new Hit();
				hit.point = new Point32(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
				// t counts in multiples of direction, so it is scaled by direction's length.
				hit.distance = t * direction.length();
				return hit;
			}
		}
		return null;
	}
}
