package e;

import org.jogamp.vecmath.Vector3d;

/** A vector of displayed coordinates. */
public class DisplayVector extends Vector3d {

    /**
     * Components are stored as given; no conversion from internal coordinates happens.
     */
    public DisplayVector(double x, double y, double z) {
        super(x, y, z);
    }
}
