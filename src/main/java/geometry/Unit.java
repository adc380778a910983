package geometry;

/** A direction in space, of length one when made from a vector. */
public class Unit extends Vector3 {

    public Unit(double x, double y, double z) {
        super(x, y, z);
    }

    /** The direction of the vector, of length one; the zero vector stays zero. */
    public Unit(org.jogamp.vecmath.Tuple3d v) {
        super(v.x, v.y, v.z);
        if (lengthSquared() > 0) {
            normalize();
        }
    }
}
