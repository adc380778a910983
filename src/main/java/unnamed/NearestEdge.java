package unnamed;

import geometry.Point33;

/** The edge of an outline nearest a point: the index of its first corner, and its two ends. */
public class NearestEdge {
	private final int index;
	private final Point33[] segment;
	private final double distance;

	public NearestEdge(int index, Point33[] segment, double distance) {
		this.index = index;
		// The array is held as given, not copied.
		this.segment = segment;
		this.distance = distance;
	}

	public int getIndex() {
		return index;
	}

	public Point33[] getSegment() {
		return segment;
	}

	public double getDistance() {
		return distance;
	}
}
