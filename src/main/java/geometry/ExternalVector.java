package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A vector in space with float coordinates. */
public class ExternalVector extends Vector3f implements VectorLike {

    public ExternalVector() {
        super();
    }

    public ExternalVector(float x, float y, float z) {
        super(x, y, z);
    }

    public ExternalVector(Tuple3f v) {
        super(v);
    }

    public ExternalVector(Tuple3d v) {
        super(v);
    }

    /** The vector with double coordinates. */
    @Override
    public Vector3 toDoubleVector() {
        return new Vector3(this);
    }
}
