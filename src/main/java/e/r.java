package e;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;

/** A 3x3 rotation matrix. */
public class r extends Matrix3d {

    public r() {
        super();
    }

    /** The rotation part of a transform. */
    public r(Matrix4d transform) {
        super();
        transform.getRotationScale(this);
    }
}
