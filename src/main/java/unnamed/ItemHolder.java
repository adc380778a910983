package unnamed;

import java.nio.file.Path;

import geometry.Matrix42;

/** An item's pose kept in a file of sixteen doubles, the 4 by 4 matrix row by row. */
public class ItemHolder {

	private final Path file;
	private Matrix42 matrix;

	public ItemHolder(Path file) {
		this.file = file;
	}

	/** Reads the pose from the file. */
	public void init(HelpInfo help, NameRegistry names, ItemKey key) {
		// Must run before matrix(), which gives null until then.
		matrix = new Matrix42(ByteUnpacker.unpack(file));
	}

	/** The pose read by {@link #init}. */
	public Matrix42 matrix() {
		return matrix;
	}
}
