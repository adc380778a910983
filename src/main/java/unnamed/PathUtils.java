package unnamed;

/** Helpers over the program's paths and files. */
public class PathUtils {
    private static Marker[] markers;

    public static Marker[] getMarkers() {
        return markers;
    }

    /**
     * Makes the folder {@code <name>_<percent>} beside the source for its images resized to the percentage.
     *
     * @throws java.nio.file.FileAlreadyExistsException when a file that is not a folder has that name
     */
    public static java.nio.file.Path resize(java.nio.file.Path source, float percent) throws java.nio.file.FileAlreadyExistsException {
        java.nio.file.Path folder = source.resolveSibling(source.getFileName() + "_" + Math.round(percent));
        try {
            return java.nio.file.Files.createDirectories(folder);
        } catch (java.nio.file.FileAlreadyExistsException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The path of the given name parts. */
    public static java.nio.file.Path get(String first, String... more) {
        return java.nio.file.Paths.get(first, more);
    }

    /** Deletes the file when it exists; whether it is gone. */
    public static boolean deleteIfExists(java.io.File file) {
        return !file.exists() || file.delete();
    }

    /** The path as text, or null for none. */
    public static String toPathString(java.nio.file.Path path) {
        return path == null ? null : path.toString();
    }

    /** The path text in its plainest form: redundant parts removed. */
    public static String simplify(String path) {
        return java.nio.file.Paths.get(path).normalize().toString();
    }

    /** The file name with every character other than letters, digits, dot, dash and underscore replaced. */
    public static String canonicalize(String name, String replacement) {
        return name.replaceAll("[^A-Za-z0-9._-]", java.util.regex.Matcher.quoteReplacement(replacement));
    }

    /** The empty path. */
    public static final java.nio.file.Path EMPTY_PATH = java.nio.file.Paths.get("");
    public static final java.nio.file.Path EMPTY = EMPTY_PATH;

    /** Makes the folder and its parents when missing; false if that fails. */
    public static boolean ensureDirectory(java.nio.file.Path dir) {
        return dir.toFile().isDirectory() || dir.toFile().mkdirs();
    }

    /** The whole text of a file, without the trailing line break. */
    public static String readText(java.nio.file.Path file) throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    /** The path of the given text and further parts. */
    public static java.nio.file.Path toPath(String first, String[] more) {
        return java.nio.file.Paths.get(first, more);
    }

    /** Creates the lock file, with its folder; false if it exists already or can't be made. */
    public static boolean createLock(java.io.File lock) {
        try {
            java.io.File dir = lock.getAbsoluteFile().getParentFile();
            if (dir != null)
                dir.mkdirs();
            return lock.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static PathEntry[] entries;

    public static PathEntry[] entries() {
        return entries;
    }

    /** Whether the file name ends with one of the extensions. */
    public static boolean hasExtension(java.nio.file.Path path, String[] extensions) {
        String name = path.getFileName().toString().toLowerCase();
        for (String extension : extensions)
            if (name.endsWith(extension.toLowerCase()))
                return true;
        return false;
    }

    /** The path with the extension added; {@code absolute} makes it absolute. */
    public static java.nio.file.Path withExtension(java.nio.file.Path path, String extension, boolean absolute) {
        java.nio.file.Path result = path.resolveSibling(path.getFileName() + extension);
        return absolute ? result.toAbsolutePath() : result;
    }

    /** The path used when no other is known: the working folder. */
    public static final java.nio.file.Path DEFAULT_PATH = java.nio.file.Paths.get("").toAbsolutePath();

    /** The files in the folder whose names end with the filter's extension; {@code recursive} looks in subfolders too. */
    public static java.util.List<java.io.File> listFiles(java.io.File dir, Filter filter, boolean recursive) {
        java.util.List<java.io.File> result = new java.util.ArrayList<>();
        java.io.File[] children = dir.listFiles();
        if (children == null)
            return result;
        for (java.io.File child : children) {
            if (child.isDirectory()) {
                if (recursive)
                    result.addAll(listFiles(child, filter, true));
            } else if (child.getName().toLowerCase().endsWith(filter.getExtension().toLowerCase())) {
                result.add(child);
            }
        }
        return result;
    }

    /** The zip file, or null when it can't be opened. */
    public static java.util.zip.ZipFile openZip(java.io.File file) {
        try {
            return new java.util.zip.ZipFile(file);
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** Deletes the file, or the folder with what it holds. */
    public static boolean delete(java.io.File file) {
        try {
            if (file.isDirectory()) {
                org.apache.commons.io.FileUtils.deleteDirectory(file);
                return true;
            }
            return java.nio.file.Files.deleteIfExists(file.toPath());
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** Deletes the file, or the folder with what it holds. */
    public static boolean delete(java.nio.file.Path path) {
        return delete(path.toFile());
    }

    /** Deletes the file, or the folder with what it holds when {@code recursive}; whether it is gone. */
    public static boolean cleanup(java.io.File file, boolean recursive) {
        if (recursive && file.isDirectory()) {
            return org.apache.commons.io.FileUtils.deleteQuietly(file);
        }
        return deleteIfExists(file);
    }

    /** Makes the folder and its parents; with {@code mustBeNew}, false when it exists already. */
    public static boolean createDirectories(java.nio.file.Path dir, boolean mustBeNew) {
        if (dir.toFile().isDirectory()) {
            return !mustBeNew;
        }
        return dir.toFile().mkdirs();
    }

    /** The path as text, its middle left out so that it is at most {@code length} characters long. */
    public static String abbreviate(java.nio.file.Path path, int length) {
        return org.apache.commons.lang3.StringUtils.abbreviateMiddle(String.valueOf(path), "...", length);
    }

    /** The name a path text is known by: its last part. */
    public static String lookup(String path) {
        java.nio.file.Path name = java.nio.file.Paths.get(path).getFileName();
        return name == null ? "" : name.toString();
    }

    /** Whether the folder can be written to; {@code create} first makes it when missing. */
    public static boolean canWrite(java.nio.file.Path dir, boolean create) {
        if (create && !ensureDirectory(dir))
            return false;
        return java.nio.file.Files.isWritable(dir);
    }

    /** Copies {@code source} to {@code destination}, replacing it; false when it could not be copied. */
    public static boolean copy(java.io.File destination, java.io.File source) {
        try {
            java.nio.file.Files.copy(source.toPath(), destination.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            Log.logger.error(e.getMessage());
            return false;
        }
    }

    /** The first file of the folder (or its sub-folders too) in one of the formats, in the order of the formats; null when there is none. */
    public static java.io.File findFile(java.io.File dir, boolean recursive, ImageFormat... formats) {
        java.io.File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        java.util.Arrays.sort(files);
        for (ImageFormat format : formats) {
            for (java.io.File file : files) {
                if (file.isFile() && file.getName().toLowerCase(java.util.Locale.ROOT).endsWith(format.extension())) {
                    return file;
                }
            }
        }
        for (java.io.File file : recursive ? files : new java.io.File[0]) {
            java.io.File found = file.isDirectory() ? findFile(file, true, formats) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the path names a file or folder that is there; false for null. */
    public static boolean exists(java.nio.file.Path path) {
        return path != null && java.nio.file.Files.exists(path);
    }
}
