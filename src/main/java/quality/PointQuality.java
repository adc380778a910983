package quality;

/** Lowest point quality that a filter keeps. */
public final class PointQuality {
    /** Points that can be picked in the view. */
    public static final PointQuality pickableFilterPointQuality = new PointQuality(1);
    /** Points that go into an octree: all. */
    public static final PointQuality octreeFilterPointQuality = new PointQuality(0);

    private final int minimum;

    public PointQuality(int minimum) {
        this.minimum = minimum;
    }

    public boolean accepts(int quality) {
        return quality >= minimum;
    }
}
