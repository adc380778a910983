package unnamed;

/**
 * Point-cloud scene helpers.
 */
public class Scene {

    /** Appends the octree node fields of the given size in bytes (none for 0). */
    public static void appendNodeAttributes(VertexLayout layout, int stride) {
        // A stride of zero or less adds nothing, so a layout without octree nodes stays as it is.
        if (stride > 0) {
            layout.add(new VertexAttribute(AttributeType.NODE, stride, ValueType.UNSIGNED, Transform.DEFAULT,
                    AttributeType.NODE.name()));
        }
    }
}
