package unnamed;

/** Shared counters of the running program. */
public class Counters {
    private static int[] counters;

    public static int[] getCounters() {
        return counters;
    }

    public static void setCounters(int[] values) {
        // Keeps the caller's array itself, and getCounters hands out that same array.
        counters = values;
    }
}
