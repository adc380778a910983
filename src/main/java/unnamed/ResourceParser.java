package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** Parses the item records of a model archive. */
public class ResourceParser {

	private static long count;

	/** Reads one item record: the id of its node and its name. */
	public static Item parse(BinaryReader in, AppContext6 context, String archiveRoot, String sourceTag, Path source)
			throws IOException {
		// Record layout: an int parent id, then the name as modified UTF-8.
		int parentId = in.readInt();
		String name = in.readUTF();
		// The lock keeps the sequence numbers unique across threads; the record itself is read
		// outside it.
		synchronized (ResourceParser.class) {
			// Items are numbered in the order they are parsed, from 0.
			return new ParsedItem(name, parentId, count++);
		}
	}

	/** Reads a node record written by {@link PointStore#write}: its header, name and points. */
	public static PointStore parse(ParseRequest request) throws IOException {
		BinaryReader in = request.getReader().getInput();
		String header = in.readUTF();
		int version = in.readInt();
		// The header must match exactly; a version newer than the request's is refused, while
		// older or equal versions are read.
		if (!header.equals(request.getHeader()) || version > request.getVersion())
			throw new IOException(header + " " + version + " " + request.getReader().getPath());
		String name = in.readUTF();
		// The point count comes first; a negative count throws NegativeArraySizeException.
		float[] points = new float[in.readInt()];
		for (int i = 0; i < points.length; i++)
			points[i] = in.readFloat();
		return new PointStore(request.getReader().getIndex(), name, points);
	}

	/** A new shape of the type code, or null for an unknown code. */
	private static DerivedShape create(int typeCode) {
		return typeCode == ImportedPointCloudShape.TYPE_CODE ? new ImportedPointCloudShape() : null;
	}

	/** The shape of the records: the first line that is a number is its type code, the lines after it its records. */
	public static DerivedShape parse(java.util.List<String> lines, int version) {
		// Lines before the first integer line are skipped, and that line alone decides: for ["x",
		// "7", ...] the type code is 7, and an unknown code gives null.
		for (int i = 0; i < lines.size(); i++) {
			try {
				DerivedShape shape = create(Integer.parseInt(lines.get(i).trim()));
				if (shape != null)
					shape.readLines(lines.subList(i + 1, lines.size()), null);
				return shape;
			} catch (NumberFormatException e) {
				// not the type line
			}
		}
		return null;
	}

	/** Reads a shape written by {@link DerivedShape#save}: its type code and its data; null for an unknown type. */
	public static DerivedShape read(java.io.DataInputStream in, int version, String projectDirPath, String exportFileName,
			DerivedShape parent) throws IOException {
		DerivedShape shape = create(in.readInt());
		// An unknown type reads nothing more; data that fails to read gives null.
		if (shape != null && !shape.readData(in, projectDirPath, exportFileName))
			return null;
		return shape;
	}
}
