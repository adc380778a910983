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
}
