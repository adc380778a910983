package e;

import org.jogamp.vecmath.Vector3d;

/** The x, y and z of a place, in displayed or internal coordinates. */
public class Coordinates extends Vector3d {

    /**
     * The no-argument form starts at (0, 0, 0), as Vector3d does.
     */
    public Coordinates() {
        super();
    }

    public Coordinates(double x, double y, double z) {
        super(x, y, z);
    }
}
