package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4 by 4 transform matrix: rotation, scale and translation in space. */
public class Matrix42 extends Matrix4d {

    public Matrix42() {
        super();
    }

    public Matrix42(Matrix4d m) {
        super(m);
    }

    /** The matrix of the sixteen values, row by row. */
    public Matrix42(double[] v) {
        super(v);
    }
}
