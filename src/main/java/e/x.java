package e;

import org.jogamp.vecmath.Point3d;

/** A point in space. */
public class x extends Point3d {
}
