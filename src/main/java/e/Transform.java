/*
 * Wraps the vecmath Matrix4d class as this package's transform type.
 */
package e;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform matrix. */
public class Transform extends Matrix4d {

    /**
     * Starts as all zeros, not the identity.
     */
    public Transform() {
        super();
    }

    public Transform(Transform other) {
        super(other);
    }

    public Transform(Matrix4d other) {
        super(other);
    }
}
