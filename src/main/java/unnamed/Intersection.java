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

	/**
	 * All four flag getters return this one field.
	 */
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

	private double[] samples = new double[0];
	private int count;
	/**
	 * MAX_VALUE means no result until intersect finds enough points.
	 */
	private double distance = Double.MAX_VALUE;

	/** The points of the sources found on a shape, measured against the shape's samples. */
	protected Intersection() {
		// A null point and segment -1 mark an instance used for the sample search.
		this(null, -1);
	}

	/** Sets the points of the shape's surface, as x, y, z one after the other. */
	public void setSamples(double[] samples) {
		// Kept as given, so changing the array later changes the search.
		this.samples = samples;
	}

	/**
	 * Takes the points of the sources that lie in one of the {@code include} regions and in none of the
	 * {@code exclude} regions; the distance is their mean distance from the nearest sample of the shape, when at
	 * least {@code minCount} points were found.
	 */
	public void intersect(java.util.List<ShapeSource> sources, java.util.List<filter.Shell> include, java.util.List<filter.Shell> exclude,
			boolean visibleOnly, int depth, int minCount) {
		java.util.List<Sample> found = new java.util.ArrayList<>();
		for (ShapeSource source : sources) {
			source.forEachSample(s -> {
				if (OffsetBuilder.accepts(s, include, exclude)) {
					found.add(s);
				}
			});
		}
		count = found.size();
		// Fewer than three values hold no whole point; count still records how many were found.
		if (count == 0 || count < minCount || samples.length < 3) {
			distance = Double.MAX_VALUE;
			return;
		}
		double sum = 0.0;
		for (Sample s : found) {
			double best = Double.MAX_VALUE;
			// The i + 2 bound ignores a trailing incomplete triple: 7 values give 2 points.
			for (int i = 0; i + 2 < samples.length; i += 3) {
				double dx = s.x - samples[i], dy = s.y - samples[i + 1], dz = s.z - samples[i + 2];
				// Squared distances are compared, so the square root is taken once for each point.
				best = Math.min(best, dx * dx + dy * dy + dz * dz);
			}
			sum += Math.sqrt(best);
		}
		// Example: two points at distances 1 and 3 give 2.0.
		distance = sum / count;
	}

	/** The mean distance of the points found from the shape; Double.MAX_VALUE when none was found. */
	public double getDistance() {
		return distance;
	}

	/** The number of the points found. */
	public int getCount() {
		return count;
	}

	public static int buildFlag() {
		return flags;
	}
}
