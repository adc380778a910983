package unnamed;

/** The file formats a model is exported to. */
public enum FileKind {
	/** The archive of one folder per data set. */
	MSZ2
}
