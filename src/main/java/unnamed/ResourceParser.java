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
}
