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

    boolean isValid();

    /** Whether the point (x, y) of the shape's plane is inside it. */
    boolean contains(double x, double y);

    /** The shape's value at the point (x, y) of its plane. */
    double sample(double x, double y);

    boolean isSupported();

    /** The shape's frame. */
    Header getPrimaryData();

    /** The box of the shape's vertices in its frame. */
    Metadata getMetaData();

    int getSampleCount();

    float getLowAt(int index);

    float getHighAt(int index);

    float getMinAt(int index);

    float getMaxAt(int index);

    float getMeanAt(int index);

    float getMinimum();

    float getMaximum();

    float getAverage();

    float getDeviation();

    /** The triangles' vertex indices, three a triangle. */
    List<Integer> getIndices();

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
}
