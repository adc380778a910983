package octree;

/** Point formats in use. */
public final class PointFormats {
    public static final PointFormat defaultFormat = PointFormat.DEFAULT;

    private PointFormats() {
    }
}
