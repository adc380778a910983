package unnamed;

/** Control-flow switches of the program; both keep their normal value. */
public final class DebugFlags2 {

    /**
     * These are compile-time constants, so mainFlag always returns true and altFlag always returns
     * false.
     */
    private static final boolean MAIN = true;
    private static final boolean ALT = false;

    private DebugFlags2() {
    }

    public static boolean mainFlag() {
        return MAIN;
    }

    public static boolean altFlag() {
        return ALT;
    }

    /** The file of the folder inside the root folder. */
    public static java.io.File resolveFile(java.nio.file.Path root, String folder) {
        return root.resolve(folder).toFile();
    }

    /**
     * Only quick has a setter. strict is private with none, so isStrict always returns false.
     */
    private static boolean quick;
    private static boolean strict;

    public static boolean isQuick() {
        return quick;
    }

    public static void setQuick(boolean value) {
        quick = value;
    }

    public static boolean isStrict() {
        return strict;
    }

    /** The file that marks the folder as a project; {@code create} makes it when missing. */
    public static java.io.File resolveFile(java.io.File dir, boolean create) {
        // The marker is returned whether or not it exists. With create, a failed creation is only
        // logged and the missing file is still returned.
        java.io.File marker = new java.io.File(dir, Account.MARKER);
        try {
            if (create && !marker.exists())
                marker.createNewFile();
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        return marker;
    }
}
