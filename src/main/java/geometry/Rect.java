package geometry;

import org.jogamp.vecmath.Vector4d;

/** Four values x, y, z, w: two corners of a rectangle, or a vector of four. */
public class Rect extends Vector4d {

    public Rect(double x, double y, double z, double w) {
        super(x, y, z, w);
    }

    public Rect(Rect r) {
        super(r);
    }
}
