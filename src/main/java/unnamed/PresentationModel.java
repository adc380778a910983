package unnamed;

import geometry.Account;
import geometry.Point33;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named point lines of a shown element, such as its outline. */
public class PresentationModel {

	private final Map<String, List<Point33>> lines = new HashMap<>();

	public void setPoints(String name, List<Point33> points) {
		// The list is copied but the points are not, so the points stay shared with the caller.
		lines.put(name, new ArrayList<>(points));
	}

	/** The points of the named line, taken through the transform (null: as they are); empty when there is no such line. */
	public List<Point33> getPoints(String name, Account transform) {
		List<Point33> result = new ArrayList<>();
		for (Point33 p : lines.getOrDefault(name, List.of())) {
			// Copied before transforming, so the stored points never change.
			Point33 q = new Point33(p);
			if (transform != null) {
				transform.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	/** The unit direction of the named line's segment from point {@code index} to the next; null when there is none. */
	public Vector3 getDirection(String name, int index, Account transform) {
		// The whole line is copied and transformed to get one segment.
		List<Point33> points = getPoints(name, transform);
		// For n points only indexes 0 to n-2 have a segment; an unknown name gives no points and
		// therefore null.
		if (index < 0 || index + 1 >= points.size()) {
			return null;
		}
		Point33 a = points.get(index);
		Point33 b = points.get(index + 1);
		return Distance.direction(a.x, a.y, a.z, b.x, b.y, b.z);
	}
}
