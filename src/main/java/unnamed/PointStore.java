package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

import geometry.Point3;

/** A node of a data set: a numbered, named list of points (x, y, z). */
public class PointStore implements Item, ChildNode {

	private final int index;
	private final String name;
	/**
	 * Stored and returned as passed, not copied, so writes through getPoints change the store.
	 */
	private final float[] points;

	public PointStore(int index, String name, float[] points) {
		this.index = index;
		this.name = name;
		this.points = points;
	}

	public long getIndex() {
		// The int index is widened to long.
		return index;
	}

	public String getName() {
		return name;
	}

	/** The coordinates, three a point. */
	public float[] getPoints() {
		return points;
	}

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Brings what the node derives from its points up to date; a point store derives nothing. */
	public void refresh() {
	}

	/** Writes the record header, the name and the points. */
	public void write(ArchiveWriter writer) throws IOException {
		writer.writeHeader();
		DataOutputStream out = writer.getOutput();
		out.writeUTF(name);
		// Counts floats, three per point, not points; a reader must read this many floats.
		out.writeInt(points.length);
		for (float value : points) {
			out.writeFloat(value);
		}
	}

	/** The items of a node form one group: the node's name. */
	@Override
	public String getGroupName() {
		return name;
	}

	/** Writes the name and the points, in the frame's coordinates. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		StringBuilder line = new StringBuilder(name);
		// A trailing partial triple, when the length is not a multiple of three, is left out.
		for (int i = 0; i + 2 < points.length; i += 3) {
			// Each point goes into the frame's coordinates before it is written.
			Point3 q = DefaultFilter.transform(new Point3(points[i], points[i + 1], points[i + 2]), frame);
			line.append(' ').append(q.x).append(' ').append(q.y).append(' ').append(q.z);
		}
		writer.writeLine(line.toString());
	}

	/**
	 * Independent flags: setting one never sets the other.
	 */
	private boolean modified;
	private boolean dirty;

	/** Whether the points were changed since they were read. */
	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Whether the node still has to be saved. */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
