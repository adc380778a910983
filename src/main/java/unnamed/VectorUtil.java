package unnamed;

import e.Vector;

/** Vector helpers. */
public final class VectorUtil {
    private VectorUtil() {
    }

    /** The cross product a x b as a new vector. */
    public static Vector cross(Vector a, Vector b) {
        // The result goes into a new vector, so a and b stay unchanged even when they are the same
        // object.
        Vector result = new Vector();
        result.cross(a, b);
        return result;
    }
}
