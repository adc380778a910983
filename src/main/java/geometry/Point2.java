package geometry;

import org.jogamp.vecmath.Point3f;

/** A point with float coordinates, the common type of the project's points. */
public class Point2 extends Point3f {

    public Point2() {
        super();
    }

    public Point2(float x, float y, float z) {
        super(x, y, z);
    }

    public Point2(Point3f p) {
        super(p);
    }
}
