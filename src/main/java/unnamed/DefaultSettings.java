package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** The settings a model archive is read with; the program sets them before a load. */
public class DefaultSettings {

	/** The source the read model goes into. */
	public static ModelSource modelSource;
	/** The document the read rows go below, or null for a new one. */
	public static Document3 parentDocument;
	/**
	 * These are static and keep their values between loads. A load sees whatever was set last
	 * unless it is reset first.
	 */
	public static boolean gpuPreload;
	public static Color tintColor;
	public static Options importOptions;
	/** The folder the archive's relative paths start from. */
	public static Path basePath;
	/** The most items read from one archive. */
	public static int itemLimit = Integer.MAX_VALUE;
	public static boolean suppressCache;
	/** The scene file the model belongs to. */
	public static File sceneFile;
	/** The entries of the zip the archive came from, by group. */
	public static Map<String, List<ArchiveEntry>> archiveIndex;
}
