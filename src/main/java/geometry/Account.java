package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transformation matrix. */
public class Account extends Matrix4d {

    /** How many rows {@code AngleMath.parseRow} has filled, from the top. */
    public int filledRows;

    public Account() {
        super();
    }

    public Account(Matrix4d m) {
        super(m);
    }
}
