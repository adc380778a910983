package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Folder helpers. */
public final class PathUtil {

    private PathUtil() {
    }

    /** Whether the folder exists, made first when {@code create} is set. */
    public static boolean ensureDirectory(Path directory, boolean create) {
        // An existing folder gives true even when create is false. A file in the way makes
        // createDirectories throw, which gives false.
        if (Files.isDirectory(directory)) {
            return true;
        }
        if (!create) {
            return false;
        }
        try {
            Files.createDirectories(directory);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }
}
