package geometry;

import org.jogamp.vecmath.Point2d;

/** A point in the plane. */
public class Angles2 extends Point2d implements Position {

    public Angles2() {
        super();
    }

    public Angles2(double x, double y) {
        super(x, y);
    }
}
