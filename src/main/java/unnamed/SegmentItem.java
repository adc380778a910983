package unnamed;

import geometry.Point32;

import java.io.IOException;

import selection.ExcludeMode;

/** The part of a project's point cloud around a point: the box of the radius around it, cut to the cloud's bounds. */
public class SegmentItem implements Item {

	private final AppContext6 project;
	private final Point32 centre;
	private final double radius;
	private final Metadata bounds = new Metadata();
	private ExcludeMode mode = ExcludeMode.NONE;

	public SegmentItem(AppContext6 project, Metadata cloud, Point32 centre, double radius) {
		this.project = project;
		this.centre = new Point32(centre);
		this.radius = radius;
		if (Metadata.isValid(cloud)) {
			// Per axis, the overlap of the cube of side 2 × radius with the cloud's box; e.g.
			// cloud 0 to 10, centre 9, radius 3 gives 6 to 10.
			double[] low = { Math.max(cloud.lower.x, centre.x - radius), Math.max(cloud.lower.y, centre.y - radius), Math.max(cloud.lower.z, centre.z - radius) };
			double[] high = { Math.min(cloud.upper.x, centre.x + radius), Math.min(cloud.upper.y, centre.y + radius), Math.min(cloud.upper.z, centre.z + radius) };
			// Boxes that do not meet, or a negative radius, leave the bounds with no points.
			if (low[0] <= high[0] && low[1] <= high[1] && low[2] <= high[2]) {
				bounds.add(low[0], low[1], low[2]);
				bounds.add(high[0], high[1], high[2]);
			}
		}
	}

	/** Whether the segment holds a part of the cloud. */
	public boolean hasContent() {
		return Metadata.isValid(bounds);
	}

	/** How the segment cuts the cloud. */
	public ExcludeMode getMode() {
		return mode;
	}

	public void setMode(ExcludeMode mode) {
		this.mode = mode;
	}

	@Override
	public AppContext6 getProject() {
		return project;
	}

	@Override
	public Metadata getGeometry() {
		// Gives Metadata.of(bounds) rather than the field itself.
		return Metadata.of(bounds);
	}

	@Override
	public String getGroupName() {
		return getClass().getSimpleName();
	}

	/** Writes the segment's centre and radius. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		// One line of x, y, z and radius separated by spaces; the mode and bounds are not written.
		writer.writeLine(centre.x + " " + centre.y + " " + centre.z + " " + radius);
	}
}
