package geometry;

import org.jogamp.vecmath.Vector3d;

/** A vector in space. */
public class Vector3 extends Vector3d implements Locatable, Tuple3 {

    public Vector3() {
        super();
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(org.jogamp.vecmath.Tuple3d t) {
        super(t);
    }

    public Vector3(org.jogamp.vecmath.Tuple3f t) {
        super(t);
    }

    /** Subtracts a point with float coordinates from this vector. */
    public void sub(org.jogamp.vecmath.Tuple3f t) {
        x -= t.x;
        y -= t.y;
        z -= t.z;
    }

    /** A copy of this vector. */
    @Override
    public Vector3 toDoubleVector() {
        return new Vector3(this);
    }
}
