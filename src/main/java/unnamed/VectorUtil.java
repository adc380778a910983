package unnamed;

import e.F;

/** Vector helpers. */
public final class VectorUtil {
    private VectorUtil() {
    }

    /** The cross product a x b as a new vector. */
    public static F cross(F a, F b) {
        F result = new F();
        result.cross(a, b);
        return result;
    }
}
