package e;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform matrix. */
public class s extends Matrix4d {

    public s() {
        super();
    }

    public s(s other) {
        super(other);
    }

    public s(Matrix4d other) {
        super(other);
    }
}
