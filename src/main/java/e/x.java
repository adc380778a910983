package e;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A point in space. */
public class x extends Point3d {

    public x() {
        super();
    }

    public x(Tuple3d t) {
        super(t);
    }
}
