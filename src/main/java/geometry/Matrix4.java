package geometry;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;

/** A 3 by 3 matrix: a rotation, or an affine map of the plane. */
public class Matrix4 extends Matrix3d {

    public Matrix4() {
        super();
    }

    /** The rotation and scale part of a 4 by 4 transform. */
    public Matrix4(Matrix4d m) {
        m.getRotationScale(this);
    }
}
