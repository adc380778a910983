package unnamed;

/** A source of shape geometry. */
public interface ShapeSource {

    /** Name of the shape source kind. */
    static String getName() {
        return ShapeSource.class.getSimpleName();
    }

    /** Hands each point of the source to the action. */
    default void forEachSample(java.util.function.Consumer<Sample> action) {
    }
}
