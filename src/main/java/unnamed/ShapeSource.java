package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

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

    /** Whether the source holds a planar shape; the members below serve such a shape, and a source without one has none. */
    default boolean isValid() { return false; }

    /** Whether the point (x, y) of the shape's plane is inside it. */
    default boolean contains(double x, double y) { return false; }

    /** The shape's value at the point (x, y) of its plane. */
    default double sample(double x, double y) { return Double.NaN; }

    default boolean isSupported() { return false; }

    /** The shape's frame. */
    default Header getPrimaryData() { return null; }

    /** The box of the shape's vertices in its frame. */
    default Metadata getMetaData() { return null; }

    default int getSampleCount() { return 0; }

    default float getLowAt(int index) { return Float.NaN; }

    default float getHighAt(int index) { return Float.NaN; }

    default float getMinAt(int index) { return Float.NaN; }

    default float getMaxAt(int index) { return Float.NaN; }

    default float getMeanAt(int index) { return Float.NaN; }

    default float getMinimum() { return Float.NaN; }

    default float getMaximum() { return Float.NaN; }

    default float getAverage() { return Float.NaN; }

    default float getDeviation() { return Float.NaN; }

    /** The triangles' vertex indices, three a triangle. */
    default List<Integer> getIndices() { return List.of(); }

    /** Whether (x, y) is inside the shape's extent. */
    default boolean containsPoint(double x, double y) {
        return isValid() && x >= getLowAt(0) && x <= getHighAt(0) && y >= getLowAt(1) && y <= getHighAt(1);
    }

    /** The shape's value at (x, y): the mean distance of its vertices off its plane inside it, NaN outside. */
    default double sampleAt(double x, double y) {
        return contains(x, y) ? getAverage() : Double.NaN;
    }

    /** Whether the shape can be used: when it is valid. */
    default boolean isSupportedByDefault() {
        return isValid();
    }

    /**
     * Writes the shape: its vertex count, its frame (origin, x, y and z axes), the box of its vertices, its triangle
     * count and the triangles' vertex indices. False when it is not valid or the buffer has not room for it.
     */
    default boolean writeTo(ByteBuffer buffer) {
        if (!isValid()) {
            return false;
        }
        List<Integer> indices = getIndices();
        if (buffer.remaining() < 4 * (20 + indices.size())) {
            return false;
        }
        Header frame = getPrimaryData();
        buffer.putInt(getSampleCount());
        for (Tuple3d t : new Tuple3d[] { frame.getOrigin(), frame.getAxisX(), frame.getAxisY(), frame.getAxisZ(),
                getMetaData().lower, getMetaData().upper }) {
            buffer.putFloat((float) t.x).putFloat((float) t.y).putFloat((float) t.z);
        }
        buffer.putInt(indices.size() / 3);
        for (int index : indices) {
            buffer.putInt(index);
        }
        return true;
    }

    /** The triangles' vertex indices; {@code closed} asks for a closed outline's. */
    default List<Integer> getIndices(boolean closed) { return getIndices(); }

    /** How far the point is from the shape; infinitely far from a source without one. */
    default double distanceTo(double x, double y, double z) { return Double.POSITIVE_INFINITY; }
}
