package unnamed;

import java.io.File;

import geometry.Matrix42;

/** Writes a model's data set to a file of the given kind. */
public class ModelExporter {

	private final DataSet root;
	private final File file;
	private final FileKind kind;
	private final HelpInfo help;
	private final Matrix42 transform;

	public ModelExporter(DataSet root, File file, FileKind kind, boolean recursive, boolean followLinks,
			boolean keepNames, boolean strict, boolean overwrite, DocumentView view, HelpInfo help, Options options,
			int flags, String content, boolean compress, int version, String header, Matrix42 transform) {
		this.root = root;
		this.file = file;
		this.kind = kind;
		this.help = help;
		this.transform = transform;
	}

	/** Writes the file; gives whether it was written. */
	public boolean export() {
		if (kind == FileKind.MSZ2)
			return new ArchiveSaver().save(file, root, help, transform);
		return false;
	}
}
