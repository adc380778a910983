package unnamed;

import geometry.Point3;
import geometry.Point32;
import geometry.Vector3;
import selection.ExcludeMode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds the arcs that close the ends of bands. */
public class ArcBuilder {

	/**
	 * The half circle of the radius around the end point that closes a band there, bulging along the direction,
	 * as a line of {@code segments} segments in the plane of the direction and the horizontal. Its points are kept in
	 * the gap map under the file of the name in the folder; an exit arc is added to the stage as an excluding shell.
	 */
	public static ArcShape build(Point32 end, Vector3 direction, double radius, Stage stage, int segments, Path folder,
			String name, Map gapMap, boolean exit, Document3 layer) {
		// Null for a missing end or direction or no segments; the gap map is left untouched then.
		if (end == null || direction == null || segments < 1) {
			return null;
		}
		Vector3 dir = new Vector3(direction);
		dir.normalize();
		Vector3 side = new Vector3();
		// Side is perpendicular to the direction and the vertical; for a near-vertical direction,
		// the y axis avoids a near-zero cross product.
		side.cross(dir, Math.abs(dir.z) < 0.99 ? new Vector3(0, 0, 1) : new Vector3(0, 1, 0));
		side.normalize();
		List<Point3> points = new ArrayList<>();
		for (int k = 0; k <= segments; k++) {
			// segments+1 points over 0 to π: from end+radius·side through end+radius·dir to
			// end−radius·side; 4 segments give points every 45°.
			double angle = Math.PI * k / segments;
			double c = Math.cos(angle) * radius, s = Math.sin(angle) * radius;
			points.add(new Point3(end.x + c * side.x + s * dir.x, end.y + c * side.y + s * dir.y,
					end.z + c * side.z + s * dir.z));
		}
		// Open band whose half width is one segment's share of the radius, e.g. radius 2, 8
		// segments → 0.25.
		ArcShape arc = new ArcShape(name, layer, points, false, (float) (radius / segments));
		// Keyed by folder/name.xyz, so a second arc of the same name replaces the first.
		gapMap.put(folder.resolve(name + ".xyz"), points);
		if (exit) {
			stage.add(arc, null, ExcludeMode.EXCLUDE);
		}
		return arc;
	}
}
