package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Vector4d;

/**
 * A part of space bounded by planes, such as what a view or a selection rectangle takes in. Each plane (a, b, c, d)
 * keeps the points where {@code a x + b y + c z + d >= 0}.
 */
public class ViewVolume {

	private final List<Vector4d> planes = new ArrayList<>();

	public void addPlane(double a, double b, double c, double d) {
		// The normal (a, b, c) points into the kept side: (0, 0, 1, -2) keeps z >= 2. A point is
		// inside only when it keeps to every plane.
		planes.add(new Vector4d(a, b, c, d));
	}

	public List<Vector4d> getPlanes() {
		// This is the live list, so planes added through it count.
		return planes;
	}
}
