package e;

import org.jogamp.vecmath.Vector3d;

/** The x, y and z of a place, in displayed or internal coordinates. */
public class w extends Vector3d {

    public w() {
        super();
    }

    public w(double x, double y, double z) {
        super(x, y, z);
    }
}
