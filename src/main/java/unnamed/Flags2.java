package unnamed;

/** The token of the current run. */
public final class Flags2 {

    /**
     * Starts empty, so currentFlag gives null only if null is passed to setToken.
     */
    private static String token = "";

    private Flags2() {
    }

    public static String currentFlag() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    private static String key;

    /** The key of the run's special mode; null in normal use. */
    public static String getKey() {
        return key;
    }
}
