package geometry;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3f;

/** A point with float coordinates; a point in the plane has z = 0. */
public class Point3 extends Point3f {

    public Point3() {
        super();
    }

    public Point3(float x, float y) {
        super(x, y, 0f);
    }

    public Point3(float x, float y, float z) {
        super(x, y, z);
    }

    public Point3(Tuple3f p) {
        super(p);
    }

    /** The point of the coordinates, rounded to float. */
    public Point3(double x, double y, double z) {
        super((float) x, (float) y, (float) z);
    }

    /** The point of the first three values, rounded to float. */
    public Point3(double[] p) {
        this(p[0], p[1], p[2]);
    }
}
