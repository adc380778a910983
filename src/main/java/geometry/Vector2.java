package geometry;

import org.jogamp.vecmath.Vector2f;

/** A vector in the plane. */
public class Vector2 extends Vector2f {

    public Vector2(float x, float y) {
        super(x, y);
    }

    public Vector2(Vector2f v) {
        super(v);
    }
}
