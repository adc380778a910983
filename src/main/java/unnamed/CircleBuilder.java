package unnamed;

import geometry.Point33;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Shape3D;

/** Points on circles, and flat shapes of outlines. */
public final class CircleBuilder {

	private CircleBuilder() {
	}

	/** The points of the circle of the radius around the frame's origin in its x-y plane, from its x axis on, turning towards y. */
	public static Point33[] circlePoints(Header frame, double radius, int count) {
		// A count of 0 gives an empty array. A negative count throws NegativeArraySizeException.
		Point33[] points = new Point33[count];
		for (int i = 0; i < count; i++) {
			// For example, count 4 gives angles 0, π/2, π and 3π/2, that is points on +x, +y, −x
			// and −y. The first point is not repeated at the end.
			double angle = 2 * Math.PI * i / count;
			points[i] = new Point33(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0));
		}
		return points;
	}

	/**
	 * The shape of the outline moved by (dx, dy, dz): its face, or when {@code height} is not 0 the sides it gives
	 * raised by that height, with both its faces when {@code closed}; in the appearance, or in the colour without one.
	 * Null for fewer than three points.
	 */
	public static Shape3D buildPolygon(List<Point33> outline, double dx, double dy, double dz, boolean closed, Color color, float height,
			Appearance appearance, boolean pickable) {
		// Null, or fewer than three points, returns null before any shape is made.
		if (outline == null || outline.size() < 3) {
			return null;
		}
		List<Point33> moved = new ArrayList<>();
		for (Point33 p : outline) {
			// The moved coordinates are rounded to float.
			moved.add(new Point33((float) (p.x + dx), (float) (p.y + dy), (float) (p.z + dz)));
		}
		Shape3D shape = new Shape3D();
		List<Integer> faces = null;
		// With height 0, only face index 0 is passed. When raised and open, indices 1 to n are
		// passed, one per point. When raised and closed, the list stays null.
		if (height == 0) {
			faces = Collections.singletonList(0);
		} else if (!closed) {
			faces = new ArrayList<>();
			for (int i = 1; i <= moved.size(); i++) {
				faces.add(i);
			}
		}
		ItemList.setGeometries(shape, ItemList.build(moved, null, height, faces));
		// The colour is used only without an appearance. A given appearance is used as it is.
		if (appearance == null) {
			appearance = new Appearance();
			appearance.setColoringAttributes(new ColoringAttributes(AppearanceStyles.toSwatch(color), ColoringAttributes.NICEST));
		}
		shape.setAppearance(appearance);
		shape.setPickable(pickable);
		return shape;
	}
}
