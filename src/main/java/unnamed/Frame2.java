package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** A frame of reference: the transform from its coordinates into the scene's, with its scale. */
public class Frame2 extends Matrix4d {

	/**
	 * Starts as the identity: the frame's coordinates are the scene's.
	 */
	public Frame2() {
		setIdentity();
	}
}
