package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transformation matrix. */
public class Account extends Matrix4d {

    public Account() {
        super();
    }

    public Account(Matrix4d m) {
        super(m);
    }
}
