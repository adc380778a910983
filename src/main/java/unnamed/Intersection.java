package unnamed;

/** A point where lines cross, with the index of the segment it lies on; the class holds the mode flags of the searches, 0 unless set. */
public class Intersection {

	private final geometry.Point3 point;
	private final int segment;

	public Intersection(geometry.Point3 point, int segment) {
		this.point = point;
		this.segment = segment;
	}

	public geometry.Point3 getPoint() {
		return point;
	}

	public int getSegment() {
		return segment;
	}

	@Override
	public String toString() {
		return point.x + " " + point.y + " " + point.z;
	}

	private static int flags;

	public static int primaryFlag() {
		return flags;
	}

	public static int secondaryFlag() {
		return flags;
	}

	public static int exportFlag() {
		return flags;
	}
}
