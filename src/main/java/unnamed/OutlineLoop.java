package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point33;

/** A closed outline of points that a mesh is built from. */
public class OutlineLoop {
	public final List<Point33> points;

	public OutlineLoop(List<Point33> points) {
		// A copy, so later changes to the caller's list don't change the outline.
		this.points = new ArrayList<>(points);
	}
}
