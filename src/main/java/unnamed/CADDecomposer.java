package unnamed;

/** Which file types the CAD import reads. */
public class CADDecomposer {

	/** Whether a CAD reader is registered for the file type. */
	public static boolean isSupportedKind(Attribute type) {
		String extension = type.getName();
		// A leading dot is dropped, so ".obj" and "obj" ask for the same reader.
		return ModelReader.isRegistered(extension.startsWith(".") ? extension.substring(1) : extension);
	}

	/** Whether the CAD import reads the files of the format. */
	public static boolean isSupportedType(FileOptions format) {
		// A null format is never supported.
		return format != null && isSupportedKind(format.getDescriptor());
	}
}
