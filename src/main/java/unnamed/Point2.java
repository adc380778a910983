package unnamed;

import geometry.Point32;

/** A sample taken at a picked point. */
public class Point2 extends Sample {

	public Point2(Point32 p) {
		// A picked point gets colour 0 and index -1.
		super(p.x, p.y, p.z, 0, -1);
	}
}
