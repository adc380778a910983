package octree;

import quality.PointQuality;

/** Default settings of octree building. */
public final class OctreeDefaults {
    public static final PointQuality octreeFilterPointQuality = PointQuality.octreeFilterPointQuality;

    private OctreeDefaults() {
    }
}
