package e;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;

/** A 3x3 rotation matrix. */
public class Rotation extends Matrix3d {

    public Rotation() {
        super();
    }

    /** The rotation part of a transform. */
    public Rotation(Matrix4d transform) {
        super();
        // Takes the upper-left 3x3 of the transform, so any scale stays in it.
        transform.getRotationScale(this);
    }
}
