package unnamed;

/** An analysis item: a shape found by a detection, with the probability of the find. */
public class Analysis extends Container2 implements Shape {

	/**
	 * Stored from 0 to 1; getProbability(true) gives 0.42 as 42.
	 */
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
	/**
	 * -1 means no point is selected.
	 */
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
		// Without copy, the stored point itself is returned.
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

	private Document2 document;
	private AppContext6 project;
	private double width;
	private double height;
	private Options options;
	private String label;
	private Document3 parent;

	/** An analysis of the project, without points yet. */
	public Analysis(Document2 document, AppContext6 project) {
		super(null);
		this.document = document;
		this.project = project;
	}

	@Override
	public AppContext6 context() {
		return project;
	}

	/** The row the analysis was filed into, or null. */
	public Document3 getParent() {
		return parent;
	}

	@Override
	public void setName(String name, boolean notify) {
		setName(name);
	}

	@Override
	public String getGroupName() {
		// Once filed into a layer, the group is the layer's name.
		return parent != null ? parent.getName() : getName();
	}

	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws java.io.IOException {
		// One line: the name, then x y z of each point, then the width, all space separated; two
		// points give "name x1 y1 z1 x2 y2 z2 w".
		StringBuilder line = new StringBuilder(String.valueOf(getName()));
		for (geometry.Point33 p : points) {
			org.jogamp.vecmath.Point3d q = new org.jogamp.vecmath.Point3d(p.x, p.y, p.z);
			// A null frame writes the points as stored.
			if (frame != null) {
				frame.transform(q);
			}
			line.append(' ').append(q.x).append(' ').append(q.y).append(' ').append(q.z);
		}
		// The width written is the given one or, without one, the one derived from the points.
		writer.writeLine(line.append(' ').append(getWidth(false)).toString());
	}

	/** Makes the analysis the line from {@code a} to {@code b} with the width. */
	public void setAxis(geometry.Point32 a, geometry.Point32 b, double width) {
		// Earlier points are dropped; the analysis has exactly two after this.
		points.clear();
		points.add(new geometry.Point33(a));
		points.add(new geometry.Point33(b));
		this.width = width;
		recompute();
	}

	/** As {@link #setAxis(geometry.Point32, geometry.Point32, double)}. */
	public void setEndpoints(geometry.Point32 a, geometry.Point32 b, double width) {
		setAxis(a, b, width);
	}

	/** The line from {@code a} to {@code b} reaching the half width on each side. */
	public void setSegment(geometry.Point33 a, geometry.Point33 b, double halfWidth) {
		// A half width of 0.5 gives a width of 1.
		setAxis(new geometry.Point32(a), new geometry.Point32(b), 2 * halfWidth);
	}

	/** Moves the first (0) or the last (1) point. */
	public void setPoint(int end, geometry.Point32 p) {
		// Any end other than 0 means the last point; the list must not be empty.
		points.set(end == 0 ? 0 : points.size() - 1, new geometry.Point33(p));
	}

	/** The first (0) or the last (1) point of the analysis, or null when it has none. */
	public geometry.Point32 getEndPoint(int end, boolean world) {
		if (points.isEmpty())
			return null;
		return new geometry.Point32(points.get(end == 0 ? 0 : points.size() - 1));
	}

	public geometry.Point32 point(int end, boolean world) {
		return getEndPoint(end, world);
	}

	/** The unit vector from the first point to the last one, or null when they are the same. */
	public geometry.Vector3 getDirection(boolean world) {
		geometry.Point32 a = getEndPoint(0, world), b = getEndPoint(1, world);
		// No points gives null for both ends.
		return a == null ? null : Distance.direction(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public geometry.Vector3 direction(boolean world) {
		return getDirection(world);
	}

	/** The distance from the first point to the last one. */
	public float length(boolean world) {
		geometry.Point32 a = getEndPoint(0, world), b = getEndPoint(1, world);
		// 0 for an analysis without points.
		return a == null ? 0.0F : (float) a.distance(b);
	}

	/** The width given to the analysis; without one, twice the largest distance of its points from the line through its end points. */
	public double getWidth(boolean world) {
		// Only a positive width counts as given; 0 or less falls back to the points.
		if (width > 0)
			return width;
		geometry.Point32 a = getEndPoint(0, world);
		geometry.Vector3 dir = getDirection(world);
		// Without a direction the width is 0.
		if (dir == null)
			return 0;
		double max = 0;
		for (geometry.Point33 p : points)
			max = Math.max(max, Distance.lineDistance(a.x, a.y, a.z, p.x, p.y, p.z, dir.x, dir.y, dir.z));
		// The full width across: a farthest point 0.3 off the line gives 0.6.
		return 2 * max;
	}

	/** A band along the line of the end points, half as wide as the analysis and grown on each side by the growth. */
	public Item widen(double growth) {
		geometry.Point32 a = getEndPoint(0, false), b = getEndPoint(1, false);
		if (a == null)
			return null;
		java.util.List<geometry.Point3> line = java.util.Arrays.asList(new geometry.Point3(a.x, a.y, a.z), new geometry.Point3(b.x, b.y, b.z));
		// Half the width plus the growth: width 2 and growth 0.5 give 1.5.
		return new ArcShape(getName(), null, line, false, (float) (0.5 * getWidth(false) + growth));
	}

	public double width(boolean world) {
		return getWidth(world);
	}

	/** The thickness of the points the analysis was fitted to: twice their mean distance from its line; 0 before a fit. */
	public double height(boolean world) {
		return height;
	}

	/** The first and the last point. */
	public java.util.List<geometry.Point32> axisPoints(boolean world) {
		// The two-point list is unmodifiable; the empty one is not.
		return points.isEmpty() ? new java.util.ArrayList<>() : java.util.List.of(getEndPoint(0, world), getEndPoint(1, world));
	}

	/** Brings the analysis up to date with its points: it shows them anew. */
	public void recompute() {
		// Here recompute only refreshes, so a subclass's refresh also serves initialize, rebuild
		// and update.
		refresh();
	}

	public void initialize() {
		recompute();
	}

	public void rebuild() {
		recompute();
	}

	@Override
	public void update() {
		recompute();
	}

	/** Draws the analysis again; {@code notify} tells its project. */
	public void refresh(boolean notify) {
		refresh();
		if (notify) {
			// Told as an appearance change, now rather than later.
			markChanged(ModificationType.APPEARANCE_MODIFIED, false);
		}
	}

	/** Tells the project's listeners about the change. */
	public void markChanged(ModificationType type, boolean later) {
		// Without a project nothing is told.
		if (project != null) {
			project.changes().fireItemChange(type, this, later, this);
		}
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public boolean isRefit() {
		// Without options all three flags are false.
		return options != null && options.refit;
	}

	public boolean isChangeCount() {
		return options != null && options.changeCount;
	}

	public boolean isAccuracy() {
		return options != null && options.accuracy;
	}

	@Override
	public void setLabel(String label, boolean raised) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		// A null label falls back to the base label.
		return label != null ? label : super.getLabel();
	}

	/** Files the analysis into the layer; the prefix and the flags are not used. */
	public void addToLayer(Document3 layer, String prefix, boolean visible, boolean exported, boolean locked, boolean notify) {
		layer.add(this);
		parent = layer;
	}

	/** Whether the point lies within half the width of the line between the end points. */
	@Override
	public boolean contains(double x, double y, double z) {
		geometry.Point32 a = getEndPoint(0, false), b = getEndPoint(1, false);
		if (a == null) {
			return false;
		}
		// t is where the nearest point of the segment lies, clamped to 0..1, so a point beyond b
		// is measured to b and the ends are round.
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z, len = dx * dx + dy * dy + dz * dz;
		// Equal end points give t 0, and the test becomes a ball around a.
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy + (z - a.z) * dz) / len));
		return Distance.distanceBetween(x, y, z, a.x + t * dx, a.y + t * dy, a.z + t * dz) <= getWidth(false) / 2;
	}

	/**
	 * Fits the line to the points of the sources within the analysis: the end points are moved onto the line through
	 * the points' centre along their spread, and the thickness is taken from them. Null for fewer than three points.
	 */
	@Override
	public Stage fitCurve(java.util.List<ShapeSource> sources, java.util.List<AbstractTool> cutters, boolean grouped, int depth) {
		// The analysis itself is the only shell the points are collected in.
		java.util.List<filter.Shell> shells = java.util.List.of(new filter.Shell(this));
		java.util.List<Sample> inside = OffsetBuilder.collect(shells, sources, cutters, project, false, depth, null, 0, OffsetCurve::new, null, 0.0, 0);
		// With fewer than three points inside, nothing is changed.
		if (inside.size() < 3) {
			return null;
		}
		java.util.List<geometry.Point32> positions = new java.util.ArrayList<>();
		for (Sample s : inside) {
			positions.add(s.getPoint());
		}
		Header line = ContourMerger.merge(positions);
		// Without a line from the merger, nothing is changed.
		if (line == null) {
			return null;
		}
		geometry.Point32 c = line.getOrigin();
		geometry.Vector3 d = line.axis();
		for (int end = 0; end < 2; end++) {
			geometry.Point32 p = getEndPoint(end, false);
			// Each end is moved onto the fitted line at its offset along d from c, so it keeps its
			// place along the line.
			setPoint(end, Distance.offset(c, d, (p.x - c.x) * d.x + (p.y - c.y) * d.y + (p.z - c.z) * d.z));
		}
		double sum = 0;
		for (geometry.Point32 p : positions) {
			sum += Distance.lineDistance(c.x, c.y, c.z, p.x, p.y, p.z, d.x, d.y, d.z);
		}
		// The mean distance doubled: distances 0.1, 0.2 and 0.3 give 0.4.
		height = 2 * sum / positions.size();
		recompute();
		Stage stage = new Stage(null, null, true, getName());
		stage.add(this, project, selection.ExcludeMode.ISOLATE);
		return stage;
	}

	/** The points of the sources (the items of the list that are sources) within the analysis, measured against points along its line. */
	public Intersection intersect(java.util.List<?> items, java.util.List<AbstractTool> tools, boolean visibleOnly, int depth) {
		java.util.List<ShapeSource> sources = new java.util.ArrayList<>();
		for (Object item : items) {
			if (item instanceof ShapeSource) {
				sources.add((ShapeSource) item);
			}
		}
		geometry.Point32 a = getEndPoint(0, false);
		geometry.Vector3 d = getDirection(false);
		// Without points or a direction no intersection is made.
		if (a == null || d == null) {
			return null;
		}
		// One sample per quarter width, at least MIN_LENGTH apart, plus one for the end, and never
		// fewer than 2; length 10 and width 4 give ceil(10 / 1) + 1 = 11 when MIN_LENGTH is at
		// most 1.
		int n = Math.max(2, (int) Math.ceil(length(false) / Math.max(Constants.MIN_LENGTH, getWidth(false) / 4)) + 1);
		// The x, y and z of each sample follow one another.
		double[] samples = new double[3 * n];
		for (int i = 0; i < n; i++) {
			// Evenly spaced from the first end (i = 0) to the last (i = n - 1).
			geometry.Point32 p = Distance.offset(a, d, length(false) * i / (n - 1));
			samples[3 * i] = p.x;
			samples[3 * i + 1] = p.y;
			samples[3 * i + 2] = p.z;
		}
		Intersection result = new CurveFitter();
		result.setSamples(samples);
		result.intersect(sources, java.util.List.of(new filter.Shell(this)), null, visibleOnly, depth, 1);
		return result;
	}

	/** Which of the two caps at the ends of the analysis' line are drawn. */
	protected boolean[] faceFlags = { true, true };

	public void setFaceFlags(boolean[] faceFlags) {
		// Cloned, so later changes to the caller's array leave the flags as they are.
		this.faceFlags = faceFlags.clone();
	}
}
