package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import geometry.Point3;

/** A band along a line of points (a surface seam, a weld…): an item of a group with a width, open or closed. */
public class ArcShape extends Container2 implements Item {

	private final Document3 group;
	private final List<Point3> points;
	private final boolean closed;
	private final float halfWidth;
	private final Account2 account = new Account2();
	private String comment;
	private boolean exported = true;

	public ArcShape(String name, Document3 group, List<Point3> points, boolean closed, float halfWidth) {
		super(name);
		this.group = group;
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
			Point3 q = DefaultFilter.transform(new Point3(p), frame);
			line.append(' ').append(q.x).append(' ').append(q.y).append(' ').append(q.z);
		}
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
		return properties.containsKey(id) ? properties.get(id) : super.getProperty(id);
	}

	/** Whether the band can be met at the point on the level: the level is one of the band's and the point lies on the band. */
	public boolean canIntersect(geometry.Point32 point, boolean reverse, int level) {
		if (point == null || level < 0 || level >= levelCount) {
			return false;
		}
		Point3 p = new Point3((float) point.x, (float) point.y, (float) point.z);
		for (int i = 0; i + 1 < points.size(); i++) {
			if (segmentDistance(p, points.get(i), points.get(i + 1)) <= halfWidth) {
				return true;
			}
		}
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
		List<Point3> line = new ArrayList<>(points);
		if (reverse) {
			java.util.Collections.reverse(line);
		}
		List<List<Point3>> lines = new ArrayList<>();
		if (others != null) {
			for (Object other : others) {
				if (other instanceof ArcShape && other != this) {
					lines.add(((ArcShape) other).points);
				}
			}
		}
		for (int i = 0; i + 1 < line.size(); i++) {
			Point3 a = line.get(i), b = line.get(i + 1);
			for (int j = i + 2; j + 1 < line.size(); j++) {
				Point3 hit = crossing(a, b, line.get(j), line.get(j + 1));
				if (hit != null) {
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
		double t = len == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy + (p.z - a.z) * dz) / len;
		t = Math.max(0, Math.min(1, t));
		double ex = a.x + t * dx - p.x, ey = a.y + t * dy - p.y, ez = a.z + t * dz - p.z;
		return Math.sqrt(ex * ex + ey * ey + ez * ez);
	}

	private static Point3 crossing(Point3 a, Point3 b, Point3 c, Point3 d) {
		double rx = b.x - a.x, ry = b.y - a.y, sx = d.x - c.x, sy = d.y - c.y;
		double den = rx * sy - ry * sx;
		if (den == 0) {
			return null;
		}
		double t = ((c.x - a.x) * sy - (c.y - a.y) * sx) / den;
		double u = ((c.x - a.x) * ry - (c.y - a.y) * rx) / den;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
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
		return new ArcShape(getName(), group, points, closed, (float) (halfWidth + growth));
	}

	/** Files the band into the layer. */
	public void addToLayer(Document3 layer, String prefix, boolean visible, boolean exported, boolean locked, boolean notify) {
		setExported(exported);
		layer.add(this);
	}
}
