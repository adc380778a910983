package geom;

import org.jogamp.vecmath.Point2d;

/** A point in the plane. */
public class P3 extends Point2d {

    public P3(double x, double y) {
        super(x, y);
    }
}
