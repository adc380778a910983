package unnamed;

import geometry.Point32;

import java.util.ArrayList;

/** The points that go into or come out of a scene element, in order. */
public class ItemList2 extends ArrayList<Point32> {
	private static final long serialVersionUID = 1L;

	/** The place the list gives: its last point, or null when it is empty. */
	public Point32 getMatrix() {
		// With three points, this is the point at index 2.
		return isEmpty() ? null : get(size() - 1);
	}
}
