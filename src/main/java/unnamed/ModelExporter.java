package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;

import geometry.Matrix42;

/** Writes a data set as a model file of a kind, beside the file it was made from, with the files it refers to. */
public class ModelExporter {

	private final DataSet dataSet;
	private final File file;
	private final FileKind kind;
	private HelpInfo help;
	private Matrix42 transform;
	private Map<Path, Path> pathMappings = new HashMap<>();

	public ModelExporter(DataSet root, File file, FileKind kind, boolean recursive, boolean followLinks,
			boolean keepNames, boolean strict, boolean overwrite, DocumentView view, HelpInfo help, ImportOptions options,
			Set<String> flags, String content, boolean compress, int version, String header, Matrix42 transform) {
		this(root, file, kind);
		this.help = help;
		this.transform = transform;
	}

	public ModelExporter(DataSet dataSet, File file, FileKind kind, boolean recursive, boolean followLinks, boolean withRows,
			boolean tolerant, boolean strict, DocumentView view, Object filter, int limit, boolean overwrite, byte[] content,
			boolean compress, Map<String, Integer> pathMap, Map<Integer, String> nameMap, Set<String> flags) {
		this(dataSet, file, kind);
	}

	private ModelExporter(DataSet dataSet, File file, FileKind kind) {
		this.dataSet = dataSet;
		this.file = file;
		this.kind = kind;
	}

	/** The files the model refers to, each with the folder it goes into beside the written file. */
	public void setPathMappings(Map<Path, Path> pathMappings) {
		// The map is kept as given, not copied, so later changes to it reach the next export.
		this.pathMappings = pathMappings;
	}

	/** The file written: the file's name with the kind's extension (the file itself for a kind without one). */
	public File getOutputFile() {
		if (kind.getExtension() == null) {
			return file;
		}
		// The kind's extension is appended as it stands, so it carries its own dot:
		// "data/scene.xml" with ".obj" gives "data/scene.obj". The absolute form gives a bare file
		// name a parent folder to write into.
		return new File(file.getAbsoluteFile().getParentFile(), FilenameUtils.getBaseName(file.getName()) + kind.getExtension());
	}

	/** Writes the file; false when it could not be written. */
	public boolean export() {
		File out = getOutputFile();
		// The referred files are copied only after the model was saved; a failed save copies none
		// of them.
		if (!new ArchiveSaver().save(out, dataSet, help, transform)) {
			return false;
		}
		for (Map.Entry<Path, Path> mapping : pathMappings.entrySet()) {
			// Each referred file goes below the written file's folder, into the folder it is
			// mapped to.
			SaveTask.copyFileInto(mapping.getKey(), out.getParentFile().toPath(), mapping.getValue());
		}
		return true;
	}
}
