package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;

/** A band along a line of points (a surface seam, a weld…): an item of a group with a width, open or closed. */
public class ArcShape extends Container2 implements Shape {

	private final Document3 group;
	private final List<Point3> points;
	private boolean closed;
	private float halfWidth;
	private final Account2 account = new Account2();
	private String comment;
	private boolean exported = true;

	public ArcShape(String name, Document3 group, List<Point3> points, boolean closed, float halfWidth) {
		super(name);
		this.group = group;
		// Copied, so later changes to the caller's list leave the band unchanged.
		this.points = new ArrayList<>(points);
		this.closed = closed;
		this.halfWidth = halfWidth;
	}

	public Document3 getGroup() {
		return group;
	}

	@Override
	public String getGroupName() {
		return group.getName();
	}

	public boolean isExported() {
		return exported;
	}

	public void setExported(boolean exported) {
		this.exported = exported;
	}

	/** The points of the line; {@code world} is unused: they are kept in scene coordinates. */
	public List<Point3> getPoints(boolean world) {
		return points;
	}

	public boolean isClosed() {
		return closed;
	}

	/** Half the band's width; {@code scaled} is unused: it is kept in scene units. */
	public float getHalfWidth(boolean scaled) {
		return halfWidth;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Account2 getAccount() {
		return account;
	}

	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		StringBuilder line = new StringBuilder(getName());
		for (Point3 p : points) {
			// Each point is transformed from a copy, so the stored points are never handed to the
			// transform.
			Point3 q = DefaultFilter.transform(new Point3(p), frame);
			line.append(' ').append(q.x).append(' ').append(q.y).append(' ').append(q.z);
		}
		// One line: the name, then x y z of each point, separated by spaces.
		writer.writeLine(line.toString());
	}

	private double probability;
	private int levelCount = 1;

	/** The probability the detection gave the band. */
	public double getProbability() {
		return probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	/** The number of levels the band was found on. */
	public int getLevelCount() {
		return levelCount;
	}

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	/** Adds the points of the band's line. */
	@Override
	public void scatterSamples(SampleSink sink, PanelModel progress, double share) {
		for (Point3 p : points) {
			Hit hit = new Hit();
			hit.point = new geometry.Point32(p.x, p.y, p.z);
			sink.add(hit);
		}
		// Progress rises by share/100 even for an empty band; with no progress model it counts
		// from 0.
		PanelModel.setProgress(progress, (progress != null ? progress.getProgress() : 0) + share / 100);
	}

	private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

	@Override
	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	/** The value set for the property, else the named property of the band. */
	@Override
	public Object getProperty(String id) {
		// containsKey lets a property explicitly set to null still hide the inherited value.
		return properties.containsKey(id) ? properties.get(id) : super.getProperty(id);
	}

	/** Whether the band can be met at the point on the level: the level is one of the band's and the point lies on the band. */
	public boolean canIntersect(geometry.Point32 point, boolean reverse, int level) {
		// Valid levels are 0 to levelCount−1; with the default count of 1, only level 0.
		if (point == null || level < 0 || level >= levelCount) {
			return false;
		}
		Point3 p = new Point3((float) point.x, (float) point.y, (float) point.z);
		for (int i = 0; i + 1 < points.size(); i++) {
			if (segmentDistance(p, points.get(i), points.get(i + 1)) <= halfWidth) {
				return true;
			}
		}
		// A single point acts as a ball of the half width; an empty band is never met.
		return points.size() == 1 && points.get(0).distance(p) <= halfWidth;
	}

	/**
	 * The first crossing (in plan, x and y) of the band's line, walked from its start or, when {@code reverse}, from
	 * its end, with itself or with the lines of the other bands; given in the frame of the context's account, null when
	 * there is none or the level is not one of the band's.
	 */
	public Intersection findIntersection(AppContext5 context, List<?> others, boolean reverse, int level) {
		if (level < 0 || level >= levelCount) {
			return null;
		}
		// Works on a copy, so reversing leaves the stored order unchanged.
		List<Point3> line = new ArrayList<>(points);
		if (reverse) {
			java.util.Collections.reverse(line);
		}
		List<List<Point3>> lines = new ArrayList<>();
		if (others != null) {
			for (Object other : others) {
				// Identity check, so the band is never tested again as one of the others.
				if (other instanceof ArcShape && other != this) {
					lines.add(((ArcShape) other).points);
				}
			}
		}
		for (int i = 0; i + 1 < line.size(); i++) {
			Point3 a = line.get(i), b = line.get(i + 1);
			// Starts two segments on, skipping the neighbour that always shares point b.
			for (int j = i + 2; j + 1 < line.size(); j++) {
				Point3 hit = crossing(a, b, line.get(j), line.get(j + 1));
				if (hit != null) {
					// Self-crossings of a segment come before other bands; the index counts
					// segments in walking order.
					return new Intersection(toFrame(hit, context), i);
				}
			}
			for (List<Point3> other : lines) {
				for (int j = 0; j + 1 < other.size(); j++) {
					Point3 hit = crossing(a, b, other.get(j), other.get(j + 1));
					if (hit != null) {
						return new Intersection(toFrame(hit, context), i);
					}
				}
			}
		}
		return null;
	}

	private static Point3 toFrame(Point3 p, AppContext5 context) {
		return context != null ? DefaultFilter.transform(p, context.getCurrentAccount().getFrame(true)) : p;
	}

	private static double segmentDistance(Point3 p, Point3 a, Point3 b) {
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
		double len = dx * dx + dy * dy + dz * dz;
		// Projection parameter clamped to 0..1 gives the nearest point on the segment; a
		// zero-length segment uses a.
		double t = len == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy + (p.z - a.z) * dz) / len;
		t = Math.max(0, Math.min(1, t));
		double ex = a.x + t * dx - p.x, ey = a.y + t * dy - p.y, ez = a.z + t * dz - p.z;
		return Math.sqrt(ex * ex + ey * ey + ez * ez);
	}

	private static Point3 crossing(Point3 a, Point3 b, Point3 c, Point3 d) {
		double rx = b.x - a.x, ry = b.y - a.y, sx = d.x - c.x, sy = d.y - c.y;
		double den = rx * sy - ry * sx;
		// Parallel or collinear segments count as not crossing, even when they overlap.
		if (den == 0) {
			return null;
		}
		// t runs along ab, u along cd; ends count. Example: a(0,0) b(2,0), c(1,−1) d(1,1): den 4,
		// t = u = 0.5, crossing (1,0).
		double t = ((c.x - a.x) * sy - (c.y - a.y) * sx) / den;
		double u = ((c.x - a.x) * ry - (c.y - a.y) * rx) / den;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		// Height is taken from segment ab only.
		return new Point3((float) (a.x + t * rx), (float) (a.y + t * ry), (float) (a.z + t * (b.z - a.z)));
	}

	/** The point of the line at the index; {@code world} is unused: they are kept in scene coordinates. */
	public Point3 getPoint(int index, boolean world) {
		return points.get(index);
	}

	public int getPointCount() {
		return points.size();
	}

	/** A band along the same line, grown on each side by the growth. */
	public Item thicken(double growth) {
		// The new band keeps name, group and line; probability, level count and properties start
		// fresh.
		return new ArcShape(getName(), group, points, closed, (float) (halfWidth + growth));
	}

	/** Files the band into the layer. */
	public void addToLayer(Document3 layer, String prefix, boolean visible, boolean exported, boolean locked, boolean notify) {
		// Only the exported flag is used from the options.
		setExported(exported);
		layer.add(this);
	}

	private AppContext6 project;
	private geometry.Point32 center;
	private double radius;
	private String label;

	/** An empty band of the project. */
	public ArcShape(Document2 document, AppContext6 project) {
		// No name, group or points; the project is kept for change events.
		this(null, null, new ArrayList<>(), false, 0.0F);
		this.project = project;
	}

	@Override
	public AppContext6 context() {
		return project;
	}

	/** Makes the band the line of the points, reaching the half width on both sides of it. */
	public void setPoints(List<geometry.Point32> line, float halfWidth) {
		points.clear();
		for (geometry.Point32 p : line) {
			points.add(new Point3((float) p.x, (float) p.y, (float) p.z));
		}
		this.halfWidth = halfWidth;
		// Clearing the centre makes centre, radius and contains use the line again.
		this.closed = false;
		this.center = null;
	}

	/** Makes the band the closed circle of the radius around the centre, level with the scene's x and y axes. */
	public void setCircle(geometry.Point32 center, double radius) {
		points.clear();
		// 32 points, one every 11.25°, all at the centre's height, with zero half width.
		for (int i = 0; i < 32; i++) {
			double a = 2 * Math.PI * i / 32;
			points.add(new Point3((float) (center.x + radius * Math.cos(a)), (float) (center.y + radius * Math.sin(a)), (float) center.z));
		}
		this.closed = true;
		this.halfWidth = 0.0F;
		this.center = new geometry.Point32(center.x, center.y, center.z);
		this.radius = radius;
	}

	/** The centre of the circle; for a band along a line, the centre of its points. */
	public geometry.Point32 getCenter(boolean world) {
		// Null with no circle and no points.
		if (center != null || points.isEmpty()) {
			return center;
		}
		double x = 0, y = 0, z = 0;
		for (Point3 p : points) {
			x += p.x;
			y += p.y;
			z += p.z;
		}
		// Mean of the points, not the middle of their bounds.
		return new geometry.Point32(x / points.size(), y / points.size(), z / points.size());
	}

	/** The radius of the circle; for a band along a line, of the circle around its centre that holds the band. */
	public double getRadius(boolean world) {
		if (center != null) {
			return radius;
		}
		geometry.Point32 c = getCenter(world);
		double r = 0;
		for (Point3 p : points) {
			r = Math.max(r, Distance.distanceBetween(c.x, c.y, c.z, p.x, p.y, p.z));
		}
		// E.g. farthest point 3 from the centre and half width 0.5 gives 3.5.
		return r + halfWidth;
	}

	/** Whether the point lies within the circle, or on the band. */
	@Override
	public boolean contains(double x, double y, double z) {
		if (center != null) {
			// Distance in 3D, so a point above or below the circle's plane can lie outside.
			return Distance.distanceBetween(x, y, z, center.x, center.y, center.z) <= radius;
		}
		// A band along a line is tested on level 0.
		return canIntersect(new geometry.Point32(x, y, z), false, 0);
	}

	public void initialize() {
		refresh();
	}

	/** Draws the band again; {@code notify} tells its project. */
	public void refresh(boolean notify) {
		refresh();
		if (notify) {
			markChanged(ModificationType.APPEARANCE_MODIFIED, false);
		}
	}

	/** Tells the project's listeners about the change. */
	public void markChanged(ModificationType type, boolean later) {
		if (project != null) {
			project.changes().fireItemChange(type, this, later, this);
		}
	}

	@Override
	public void setLabel(String label, boolean raised) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label != null ? label : super.getLabel();
	}

	/**
	 * Measures how much of the band's line the samples cover: the part of the steps of {@code step} along it that
	 * hold a sample within the band.
	 */
	public double coverage(List<Sample> samples, double step) {
		int covered = 0, total = 0;
		// Open bands take size−1 segments; closed bands of two or more points also take the
		// segment back to the start.
		for (int i = 0; i + 1 < points.size() || closed && i < points.size() && points.size() > 1; i++) {
			Point3 a = points.get(i), b = points.get((i + 1) % points.size());
			// At least one step per segment; length 2.5 with step 1 gives 3 steps at t = 1/6, 1/2,
			// 5/6.
			int n = Math.max(1, (int) Math.ceil(a.distance(b) / step));
			for (int k = 0; k < n; k++) {
				double t = (k + 0.5) / n;
				Point3 p = new Point3((float) (a.x + t * (b.x - a.x)), (float) (a.y + t * (b.y - a.y)), (float) (a.z + t * (b.z - a.z)));
				total++;
				for (Sample s : samples) {
					// A sample counts within the larger of the step and the half width.
					if (Distance.distanceBetween(s.x, s.y, s.z, p.x, p.y, p.z) <= Math.max(step, halfWidth)) {
						covered++;
						break;
					}
				}
			}
		}
		// Zero for a band without segments.
		return total == 0 ? 0.0 : covered / (double) total;
	}

	/** Takes as probability how much of the band's line the points of the sources within the band cover; null for fewer than three points. */
	@Override
	public Stage fitCurve(List<ShapeSource> sources, List<AbstractTool> cutters, boolean grouped, int depth) {
		List<Sample> inside = OffsetBuilder.collect(List.of(new filter.Shell(this)), sources, cutters, project, false, depth, null, 0, OffsetCurve::new, null, 0.0, 0);
		// Fewer than three samples inside leaves the probability unchanged.
		if (inside.size() < 3) {
			return null;
		}
		// Step derived from the band's full width.
		setProbability(coverage(inside, Spacing.sampleDistance(2 * halfWidth)));
		Stage stage = new Stage(null, null, true, getName());
		stage.add(this, project, selection.ExcludeMode.ISOLATE);
		return stage;
	}
}
