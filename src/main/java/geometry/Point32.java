/*
 * A point in space with double coordinates, built from doubles, an array, or float or double
 * tuples.
 */
package geometry;

import org.jogamp.vecmath.Point3d;

/** A point in space. */
public class Point32 extends Point3d implements Locatable {

    public Point32() {
        super();
    }

    public Point32(double x, double y, double z) {
        super(x, y, z);
    }

    public Point32(double[] p) {
        super(p);
    }

    public Point32(org.jogamp.vecmath.Tuple3f p) {
        // Float coordinates widen to double without rounding.
        super(p.x, p.y, p.z);
    }

    public Point32(org.jogamp.vecmath.Tuple3d p) {
        super(p);
    }
}
