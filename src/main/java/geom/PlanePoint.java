package geom;

import org.jogamp.vecmath.Point2d;

/** A point in the plane. */
public class PlanePoint extends Point2d {

    public PlanePoint(double x, double y) {
        super(x, y);
    }
}
