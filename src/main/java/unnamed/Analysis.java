package unnamed;

/** An analysis item: a shape found by a detection, with the probability of the find. */
public abstract class Analysis extends Container2 implements Item {

	private double probability;

	protected Analysis(String name) {
		super(name);
	}

	/** The probability of the find, in percent when {@code percent}, else from 0 to 1. */
	public double getProbability(boolean percent) {
		return percent ? 100 * probability : probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	private final java.util.List<geometry.Point33> points = new java.util.ArrayList<>();
	private int selectedIndex = -1;

	public java.util.List<geometry.Point33> getPoints() {
		return points;
	}

	/** Brings the points up to date; a plain analysis keeps them as they are. */
	public void refresh() {
	}

	/** The point at that place, or null; {@code copy} gives a copy of it. */
	public geometry.Point33 getPoint(int index, boolean copy) {
		if (index < 0 || index >= points.size())
			return null;
		return copy ? new geometry.Point33(points.get(index)) : points.get(index);
	}

	/** The place of the selected point, -1 when none is. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The account the analysis' points are given in. */
	public Account2 getContext() {
		return getAccount();
	}

	/** The first (0) or the last (1) point of the analysis, or null when it has none. */
	public geometry.Point32 getEndPoint(int end, boolean world) {
		if (points.isEmpty())
			return null;
		return new geometry.Point32(points.get(end == 0 ? 0 : points.size() - 1));
	}

	/** The unit vector from the first point to the last one, or null when they are the same. */
	public geometry.Vector3 getDirection(boolean world) {
		geometry.Point32 a = getEndPoint(0, world), b = getEndPoint(1, world);
		return a == null ? null : Distance.direction(a, b);
	}

	/** The width of the analysis: twice the largest distance of its points from the line through its end points. */
	public double getWidth(boolean world) {
		geometry.Point32 a = getEndPoint(0, world);
		geometry.Vector3 dir = getDirection(world);
		if (dir == null)
			return 0;
		double max = 0;
		for (geometry.Point33 p : points)
			max = Math.max(max, Distance.lineDistance(a.x, a.y, a.z, p.x, p.y, p.z, dir.x, dir.y, dir.z));
		return 2 * max;
	}

	/** A band along the line of the end points, half as wide as the analysis and grown on each side by the growth. */
	public Item widen(double growth) {
		geometry.Point32 a = getEndPoint(0, false), b = getEndPoint(1, false);
		if (a == null)
			return null;
		java.util.List<geometry.Point3> line = java.util.Arrays.asList(new geometry.Point3(a.x, a.y, a.z), new geometry.Point3(b.x, b.y, b.z));
		return new ArcShape(getName(), null, line, false, (float) (0.5 * getWidth(false) + growth));
	}
}
