package e;

import org.jogamp.vecmath.Vector3d;

/** A vector in space. */
public class Vector extends Vector3d {
}
