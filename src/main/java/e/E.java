package e;

import org.jogamp.vecmath.Vector3d;

/** A vector of displayed coordinates. */
public class E extends Vector3d {

    public E(double x, double y, double z) {
        super(x, y, z);
    }
}
