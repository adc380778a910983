package unnamed;

import geometry.Point32;

/** A sample of a point cloud taken out of its model: its place and colour. */
public class SamplePoint {

	private final Point32 point;
	private final int color;

	public SamplePoint(Sample sample) {
		// The coordinates are copied, so later changes to the sample do not show here.
		this.point = new Point32(sample.x, sample.y, sample.z);
		this.color = sample.color;
	}

	public Point32 getPoint() {
		return point;
	}

	public int getColor() {
		return color;
	}
}
