package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A direction in space, given by a vector of float or double coordinates. */
public interface Direction {

    /** The direction's vector. */
    default Vector3d toVector3d() {
        if (this instanceof Tuple3d) {
            return new Vector3d((Tuple3d) this);
        }
        return new Vector3d((Tuple3f) this);
    }
}
