package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A node of a data set: a numbered, named list of points (x, y, z). */
public class PointStore {

	private final int index;
	private final String name;
	private final float[] points;

	public PointStore(int index, String name, float[] points) {
		this.index = index;
		this.name = name;
		this.points = points;
	}

	public int getIndex() {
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
		out.writeInt(points.length);
		for (float value : points) {
			out.writeFloat(value);
		}
	}
}
