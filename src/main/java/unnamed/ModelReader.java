package unnamed;

import cadex.Base_Reader;
import cadex.ModelData_Model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;

/** Reads model files through the reader registered for their extension. */
public class ModelReader {

	/**
	 * Keys are lower case, so "STP" and "stp" find the same reader. The concurrent map lets
	 * registering and lookups run on different threads without a lock.
	 */
	private static final Map<String, Class<?>> READERS = new ConcurrentHashMap<>();

	/** Registers the reader class for files with the given extension. */
	public static void register(String extension, Class<?> reader) {
		// A second registration for an extension replaces the first. A null extension throws
		// NullPointerException.
		READERS.put(extension.toLowerCase(), reader);
	}

	/**
	 * Fixed for the reader's life: every load reads this same file.
	 */
	private final String path;
	private final AppContext6 project;
	private final Map<Path, Path> pathMappings = new HashMap<>();
	private File file;
	private boolean dirty;
	private Pair<Path, Boolean> pendingDelete;

	/** A reader of the CAD file at {@code path} into {@code model}. */
	public ModelReader(String path, Context context, ModelData_Model model, AppContext6 project) {
		this.path = path;
		this.project = project;
	}

	/**
	 * Reads the file through the SDK reader registered for the extension of {@code fileType} into the model and
	 * writes what was read as an archive into a temporary file ({@link #getFile()}); false when it can't.
	 */
	public boolean load(String fileType, ModelData_Model model, boolean readHeader, boolean readTail, Context context) {
		// Only the extension of fileType counts, so a full file name works too: "Part.STP" looks
		// up "stp".
		Class<?> type = READERS.get(FilenameUtils.getExtension(fileType).toLowerCase());
		if (type == null) {
			Log.logger.error("no reader for " + fileType);
			return false;
		}
		try {
			// The registered class needs a no-argument constructor that can be reached; otherwise
			// the reflective failure is logged and false is returned.
			Base_Reader reader = (Base_Reader) type.getDeclaredConstructor().newInstance();
			// Transfer runs only after ReadFile succeeded.
			if (!reader.ReadFile(path) || !reader.Transfer(model)) {
				Log.logger.error("can't read " + path);
				return false;
			}
			// Each load makes a new temporary file and forgets the one before it.
			file = File.createTempFile(FilenameUtils.getBaseName(path), ".msz");
			Files.write(file.toPath(), MetadataReader.serialize(new DataSet(getTitle()), readHeader, true, false, getTitle(), getAuthor()));
			return true;
		} catch (ReflectiveOperationException | IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Reads the file as {@link #load(String, ModelData_Model, boolean, boolean, Context)} does and gives the data set read, named after {@code outputFile}; null when it can't. */
	public DataSet load(File outputFile, ModelData_Model model, boolean readHeader, boolean readTail, Context context, ProgressListener log) {
		// The file name of path is handed on, so the path's own extension picks the reader.
		if (!load(new File(path).getName(), model, readHeader, readTail, context)) {
			return null;
		}
		// Reads back the archive the load above just wrote.
		try (FileInputStream in = new FileInputStream(file)) {
			Document3 read = new ArchiveLoader(AppContext.getSettings(), project).load(new BinaryReader(in));
			if (read != null) {
				read.setName(FilenameUtils.getBaseName(outputFile.getName()));
				// Progress is reported only when a data set was read.
				log.accept(0.5f, read.getName());
			}
			return read;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	/** The temporary archive the last load wrote, or null. */
	public File getFile() {
		return file;
	}

	/** Whether the model was changed while it was read. */
	public boolean isDirty() {
		return dirty;
	}

	/** The title of the model: the name of its file. */
	public String getTitle() {
		return FilenameUtils.getBaseName(path);
	}

	/** The author of the model, or null when the file names none. */
	public String getAuthor() {
		// Always null here.
		return null;
	}

	/** The files the model refers to, each with the path it gets beside the model. */
	public Map<Path, Path> getPathMappings() {
		return pathMappings;
	}

	/** A file the read left behind, and whether it is to be deleted; null when none. */
	public Pair<Path, Boolean> getPendingDelete() {
		return pendingDelete;
	}

	/** Whether a reader is registered for files with the given extension. */
	public static boolean isRegistered(String extension) {
		return READERS.containsKey(extension.toLowerCase());
	}
}
