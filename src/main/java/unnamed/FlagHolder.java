/*
 * Keeps one shared array; setFlags and store both replace it, and getFlags returns it, null until
 * set.
 */
package unnamed;

/** Flags of the running program. */
public class FlagHolder {
    private static FlagHolder[] flags;

    public static FlagHolder[] getFlags() {
        return flags;
    }

    public static void setFlags(FlagHolder[] values) {
        flags = values;
    }

    public static void store(FlagHolder[] values) {
        flags = values;
    }
}
