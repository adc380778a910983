package unnamed;

import geometry.Point32;

/** A sample taken from a point source for a search, or a point picked on a surface in a scene view. */
public class OffsetCurve extends Sample {

	public OffsetCurve(Sample s) {
		super(s.x, s.y, s.z, s.color, s.index);
		// The code is copied along with the position, colour and index.
		this.code = s.code;
	}

	public OffsetCurve(Point32 point) {
		// A picked point has colour 0 and index -1.
		super(point.x, point.y, point.z, 0, -1);
	}
}
