package unnamed;

/** A depth value shared by the program's layouts. */
public final class DepthTracker {
    /**
     * Starts at 0 until setDepth is called. Access is not synchronized.
     */
    private static int depth;

    private DepthTracker() {
    }

    public static int getDefaultDepth() {
        return depth;
    }

    public static void setDepth(int value) {
        depth = value;
    }
}
