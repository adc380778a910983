package geometry;

/** What the platform reports about itself. */
public final class Platform {

    private static String[] flags;

    private Platform() {
    }

    /** The platform's flags, or null when it reports none. */
    public static String[] getFlags() {
        return flags;
    }
}
