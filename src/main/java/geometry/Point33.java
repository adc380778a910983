package geometry;

import org.jogamp.vecmath.Point3f;

/** A point in space with float coordinates. */
public class Point33 extends Point2 {

    public Point33() {
        super();
    }

    public Point33(float x, float y, float z) {
        super(x, y, z);
    }

    public Point33(Point3f p) {
        super(p);
    }

    public Point33(org.jogamp.vecmath.Tuple3f p) {
        super(p.x, p.y, p.z);
    }

    public Point33(org.jogamp.vecmath.Tuple3d p) {
        super((float) p.x, (float) p.y, (float) p.z);
    }

    /** The point with double coordinates. */
    public Point32 toDoublePoint() {
        return new Point32(this);
    }
}
