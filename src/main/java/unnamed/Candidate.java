package unnamed;

import org.jogamp.vecmath.Point3f;

/** A point taken into a point group. */
public class Candidate extends Point3f {

	public Candidate(float x, float y, float z) {
		super(x, y, z);
	}
}
