package unnamed;

/** A source of shape geometry. */
public interface ShapeSource {

    /** Name of the shape source kind. */
    static String getName() {
        return ShapeSource.class.getSimpleName();
    }

    /** Whether the geometry is there to be used. */
    default boolean isReady() {
        return true;
    }

    /** The point-cloud model of the source, or null when it has none. */
    default Material2 getMesh() {
        return null;
    }

    /** Reads the geometry, telling {@code onProgress} (may be null) the share done. */
    default void load(java.util.function.Consumer<Float> onProgress) {
    }

    /** Releases the geometry. */
    default void dispose() {
    }
}
