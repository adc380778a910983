package unnamed;

import java.nio.file.Path;

/** The input of one node file of an archive: the node's number, its reader and its path. */
public class NodeReader {

	private final int index;
	private final BinaryReader input;
	private final Path path;

	/**
	 * The reader is held as given; this class never closes it.
	 */
	public NodeReader(int index, BinaryReader input, Path path) {
		this.index = index;
		this.input = input;
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public BinaryReader getInput() {
		return input;
	}

	public Path getPath() {
		return path;
	}
}
