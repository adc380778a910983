package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.List;

/** The line of the scene nearest to a point: the line's direction, the point on it nearest, and how far that is. */
public class Intersector {

	/** The direction of the line, of length one. */
	public Vector3 axis;
	/** The point of the line nearest to the point searched from. */
	public Point32 point;
	/** How far the point searched from is from the line. */
	public double distance;

	/**
	 * The line nearest to {@code location} among the lines of the targets (the analyses among them) within
	 * {@code radius} of it; null when there is none. The other options are those of the scene's searches; a search for
	 * lines takes none of them.
	 */
	public static Intersector find(Point32 location, AppContext6 project, double radius, List<?> targets, int mode, Object tools,
			boolean visibleOnly, int depth, boolean axes, boolean points) {
		Intersector best = null;
		for (Object target : targets) {
			if (!(target instanceof Analysis)) {
				continue;
			}
			Analysis line = (Analysis) target;
			Point32 a = line.getEndPoint(0, false);
			Vector3 dir = line.getDirection(false);
			if (a == null || dir == null) {
				continue;
			}
			// t is the projection onto the line, right only when dir has length one. The line
			// counts as endless, so the nearest point may lie past its end points.
			double t = (location.x - a.x) * dir.x + (location.y - a.y) * dir.y + (location.z - a.z) * dir.z;
			Point32 nearest = new Point32(a.x + t * dir.x, a.y + t * dir.y, a.z + t * dir.z);
			double d = nearest.distance(location);
			// The radius itself still counts, and on a tie the earlier target stays.
			if (d <= radius && (best == null || d < best.distance)) {
				// Example: a = (0,0,0), dir = (1,0,0), location (2,3,0) gives t = 2, point
				// (2,0,0), distance 3.
				best = new Intersector();
				best.axis = dir;
				best.point = nearest;
				best.distance = d;
			}
		}
		return best;
	}
}
