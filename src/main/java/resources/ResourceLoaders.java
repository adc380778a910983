package resources;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loaders of the program's resources and files. */
public class ResourceLoaders {
    private static final Map<String, ExecutorService> disks = new ConcurrentHashMap<>();

    /** The loader of the program's own resources and files. */
    public static final ResourceLoaders defaultLoader = new ResourceLoaders();

    /** Reads the resource as UTF-8 text; its content is not readable when it can't be read. */
    public ResourceContent load(ResourceLocator locator) {
        String name = locator.getPath().toString().replace('\\', '/');
        try (java.io.InputStream in = locator.getKind() == InputKind.APP_PACKAGE
                ? ResourceLoaders.class.getClassLoader().getResourceAsStream(name)
                : java.nio.file.Files.newInputStream(locator.getPath())) {
            if (in == null) {
                return new ResourceContent(locator, null);
            }
            return new ResourceContent(locator, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            return new ResourceContent(locator, null);
        }
    }

    /** The thread pool that reads and writes files on the disk of the given root (null: no disk). */
    public static ExecutorService forDisk(Path root) {
        return disks.computeIfAbsent(String.valueOf(root), key -> Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Number of disks with a thread pool. */
    public static int diskCount() {
        return disks.size();
    }

    /** The file of the file system at the path. */
    public static ResourceLocator load(Path file) {
        return ResourceLocator.of(InputKind.GENERIC, file);
    }
}
