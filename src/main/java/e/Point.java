/*
 * Wraps the vecmath Point3d class as this package's point type.
 */
package e;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A point in space. */
public class Point extends Point3d {

    public Point() {
        super();
    }

    /**
     * Takes the tuple's x, y and z.
     */
    public Point(Tuple3d t) {
        super(t);
    }
}
