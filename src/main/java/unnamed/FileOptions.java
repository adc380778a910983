package unnamed;

import java.io.File;

/** A file format that can be imported, and the import options it offers. */
public interface FileOptions {

	/** The file type of the format. */
	Attribute getDescriptor();

	/** Whether the files of the format can hold other files that are read too. */
	default boolean isRecursive() {
		// Each of these options is off unless a format overrides it.
		return false;
	}

	/** Whether the file can be read in a format the user defines. */
	default boolean supportsUserFormat(File file) {
		// Takes the file so that the answer can depend on it; false by default.
		return false;
	}

	/** Whether the files of the format are given in a length unit the import converts. */
	default boolean isScalable() {
		return false;
	}

	/** Whether all the parts of a file can be selected at once after the import. */
	default boolean isSelectAll() {
		return false;
	}
}
