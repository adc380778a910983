package unnamed;

import java.nio.ByteBuffer;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** A source of shape geometry. */
public interface ShapeSource {

    /** Name of the shape source kind. */
    static String getName() {
        // Static, so implementations cannot override it; it always gives "ShapeSource".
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

    /**
     * Index 0 is x and 1 is y, as containsPoint reads them; the NaN defaults make containsPoint
     * false.
     */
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
        // isValid is tested first; a comparison with a NaN bound is always false, so missing
        // bounds mean outside.
        return isValid() && x >= getLowAt(0) && x <= getHighAt(0) && y >= getLowAt(1) && y <= getHighAt(1);
    }

    /** The shape's value at (x, y): the mean distance of its vertices off its plane inside it, NaN outside. */
    default double sampleAt(double x, double y) {
        // Every point inside gets the same value, the shape's average; points outside get NaN.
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
        // 20 four-byte values (vertex count, six tuples of three floats, triangle count) plus one
        // int per index; 6 indices need 4 * 26 = 104 bytes. Checking first means a short buffer is
        // left unwritten.
        if (buffer.remaining() < 4 * (20 + indices.size())) {
            return false;
        }
        // A valid source must give a frame and a box here; a null would throw after part of the
        // shape is written.
        Header frame = getPrimaryData();
        buffer.putInt(getSampleCount());
        for (Tuple3d t : new Tuple3d[] { frame.getOrigin(), frame.getAxisX(), frame.getAxisY(), frame.getAxisZ(),
                getMetaData().lower, getMetaData().upper }) {
            buffer.putFloat((float) t.x).putFloat((float) t.y).putFloat((float) t.z);
        }
        // The triangle count is the index count divided by three, rounded down.
        buffer.putInt(indices.size() / 3);
        for (int index : indices) {
            buffer.putInt(index);
        }
        return true;
    }

    /** Hands each point of the source to the action. */
    default void forEachSample(java.util.function.Consumer<Sample> action) {
    }

    /** The vertices in the shape's frame, x, y and z each; null when it has none. */
    default float[] getCoordinates() {
        return null;
    }

    /** Whether the point (x, y, z) of the scene lies over the shape, along its frame's z axis. */
    default boolean contains(double x, double y, double z) {
        Header frame = getPrimaryData();
        // Checked before the frame is used, so a source without a frame is never over the point.
        if (!isValid() || frame == null) {
            return false;
        }
        geometry.Point32 local = frame.toLocalPoint(new geometry.Point32(x, y, z));
        // Only the local x and y are tested, so a point at any height along the frame's z axis
        // counts.
        return contains(local.x, local.y);
    }

    /**
     * How far the point (x, y, z) of the scene lies from the shape in its plane: 0 over the shape, else the distance
     * to its outline; infinite for a shape that is not valid.
     */
    default double distanceTo(double x, double y, double z) {
        Header frame = getPrimaryData();
        float[] c = getCoordinates();
        // At least two vertices (six floats) are needed to make a side.
        if (!isValid() || frame == null || c == null || c.length < 6) {
            return Double.POSITIVE_INFINITY;
        }
        geometry.Point32 local = frame.toLocalPoint(new geometry.Point32(x, y, z));
        if (contains(local.x, local.y)) {
            return 0;
        }
        // Floats past the last whole vertex are ignored; j wraps so the last vertex joins the
        // first and closes the outline.
        int n = c.length / 3;
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            double ax = c[3 * i], ay = c[3 * i + 1], dx = c[3 * j] - ax, dy = c[3 * j + 1] - ay;
            double length = dx * dx + dy * dy;
            // t clamps the projection to the side, giving its nearest point; a zero-length side
            // uses its start vertex. Side (0,0)-(2,0) and point (3,1): t = 6/4 clamped to 1,
            // distance hypot(-1, -1) ≈ 1.414.
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((local.x - ax) * dx + (local.y - ay) * dy) / length));
            best = Math.min(best, Math.hypot(ax + t * dx - local.x, ay + t * dy - local.y));
        }
        return best;
    }

    /**
     * Where the ray from {@code origin} along {@code direction} meets the shape, at most {@code maxDistance} away;
     * only hits ahead of the origin count, unless {@code allHits}. Null when it misses.
     */
    default Hit intersect(geometry.Point32 origin, geometry.Vector3 direction, boolean allHits, double maxDistance) {
        Header frame = getPrimaryData();
        if (!isValid() || frame == null) {
            return null;
        }
        geometry.Point32 p = Distance.intersectPlane(frame.getOrigin(), frame.getNormal(), origin, direction);
        // No meeting point with the plane means no hit.
        if (p == null) {
            return null;
        }
        // t is the ray parameter with p = origin + t * direction, so the direction need not be
        // unit length; length 2 and t = 3 put the hit 6 away.
        double t = direction.dot(Distance.between(origin, p)) / direction.lengthSquared();
        // With allHits a hit behind the origin counts too, its distance taken from |t|.
        if ((t < 0 && !allHits) || Math.abs(t) * direction.length() > maxDistance || !contains(p.x, p.y, p.z)) {
            return null;
        }
        Hit hit = new Hit();
        hit.setLocalPoint(p);
        hit.setNormal(frame.getNormal());
        hit.distance = Math.abs(t) * direction.length();
        return hit;
    }

    /** Half the length of the side from vertex {@code i} to the next; 0 when the shape has no such side. */
    default double getSideOffset(int i) {
        float[] c = getCoordinates();
        // A negative index or one past the last vertex gives 0 rather than throwing.
        if (c == null || i < 0 || 3 * i >= c.length) {
            return 0;
        }
        // The last vertex's side runs back to the first.
        int j = (i + 1) % (c.length / 3);
        return Math.hypot(c[3 * j] - c[3 * i], c[3 * j + 1] - c[3 * i + 1]) / 2;
    }

    /** The triangles' vertex indices; {@code closed} asks for a closed outline's. */
    default List<Integer> getIndices(boolean closed) { return getIndices(); }
}
