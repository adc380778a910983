package unnamed;

import java.io.IOException;
import java.nio.file.Path;

/** Parses the item records of a model archive. */
public class ResourceParser {

	private static long count;

	/** Reads one item record: the id of its node and its name. */
	public static Item parse(BinaryReader in, AppContext6 context, String archiveRoot, String sourceTag, Path source)
			throws IOException {
		int parentId = in.readInt();
		String name = in.readUTF();
		synchronized (ResourceParser.class) {
			return new ParsedItem(name, parentId, count++);
		}
	}

	/** Reads a node record written by {@link PointStore#write}: its header, name and points. */
	public static PointStore parse(ParseRequest request) throws IOException {
		BinaryReader in = request.getReader().getInput();
		String header = in.readUTF();
		int version = in.readInt();
		if (!header.equals(request.getHeader()) || version > request.getVersion())
			throw new IOException(header + " " + version + " " + request.getReader().getPath());
		String name = in.readUTF();
		float[] points = new float[in.readInt()];
		for (int i = 0; i < points.length; i++)
			points[i] = in.readFloat();
		return new PointStore(request.getReader().getIndex(), name, points);
	}
}
