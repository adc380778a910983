package unnamed;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

/** Products of transforms. */
public final class Transforms {

	private Transforms() {
	}

	/** The product of the transforms in order (4 by 4 frames, or 3 by 3 rotations), the first applied last. */
	public static Frame2 multiply(Object[] transforms) {
		Frame2 result = new Frame2();
		// Entries of other types are skipped.
		for (Object t : transforms) {
			if (t instanceof Matrix4d m) {
				result.mul(m);
			} else if (t instanceof Matrix3d m) {
				// A 3 by 3 rotation becomes a 4 by 4 frame with no translation and scale 1.
				result.mul(new Matrix4d(m, new Vector3d(), 1.0));
			}
		}
		return result;
	}

	public static Frame2 multiplyAll(Frame2[] frames) {
		return multiply(frames);
	}
}
