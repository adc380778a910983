package unnamed;

import geometry.Point32;
import geometry.Point33;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;

/** Draws guide lines into a scene group. */
public class Probe {

	/**
	 * Adds the line from (x0, y0, z0) to (x1, y1, z1) to the group, named {@code name}.
	 *
	 * @param width the line width in pixels; 0 for the default
	 */
	public static Shape3D drawLine(Group group, double x0, double y0, double z0, double x1, double y1, double z1, Color color,
			String name, boolean pickable, int width, boolean dashed, Canvas canvas, boolean alpha, boolean textures,
			boolean shading, String tag) {
		// Two vertices with coordinates only. The colour comes from the appearance, not from the
		// vertices.
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, new double[] { x0, y0, z0 });
		line.setCoordinate(1, new double[] { x1, y1, z1 });
		return add(group, line, color, name, pickable, width, dashed);
	}

	/** Adds the line through the points to the group, back to the first point when {@code closed}. */
	public static Shape3D drawPolyline(Group group, List<Point33> points, Color color, String name, boolean pickable,
			boolean closed, Canvas canvas, boolean alpha, boolean textures, boolean shading, String tag) {
		return drawPolyline(group, points, color, name, pickable, closed, 0f, false, canvas, alpha, textures, shading, tag);
	}

	/** As the line above, {@code width} pixels wide (0 for the default), dashed when {@code dashed}. */
	public static Shape3D drawPolyline(Group group, List<Point33> points, Color color, String name, boolean pickable,
			boolean closed, float width, boolean dashed, Canvas canvas, boolean alpha, boolean textures, boolean shading, String tag) {
		// A closed strip repeats the first point at the end, so 4 points give 5 vertices.
		int n = points.size() + (closed ? 1 : 0);
		// With fewer than two points, no shape is made, nothing is added to the group and the
		// caller gets null.
		if (points.size() < 2) {
			return null;
		}
		LineStripArray strip = new LineStripArray(n, LineStripArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			// i % size wraps the extra last index back to point 0 when the line is closed.
			strip.setCoordinate(i, points.get(i % points.size()));
		}
		// The float width is truncated: 1.9 becomes 1, and anything below 1 falls back to the
		// default width.
		return add(group, strip, color, name, pickable, (int) width, dashed);
	}

	private static Shape3D add(Group group, org.jogamp.java3d.Geometry geometry, Color color, String name, boolean pickable,
			int width, boolean dashed) {
		Appearance appearance = new Appearance();
		// Flat shading gives the whole line the one colour.
		appearance.setColoringAttributes(new ColoringAttributes(AppearanceStyles.toSwatch(color), ColoringAttributes.SHADE_FLAT));
		LineAttributes attributes = new LineAttributes();
		// Antialiasing is always on for lines drawn into a group, unlike createLine, where the
		// caller chooses.
		attributes.setLineAntialiasingEnable(true);
		// A width of 0 or below leaves the Java 3D default line width.
		if (width > 0) {
			attributes.setLineWidth(width);
		}
		attributes.setLinePattern(dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID);
		appearance.setLineAttributes(attributes);
		Shape3D shape = new Shape3D(geometry, appearance);
		shape.setName(name);
		shape.setPickable(pickable);
		// The shape is attached before it is returned. A live group needs the
		// ALLOW_CHILDREN_EXTEND capability, or Java 3D throws.
		group.addChild(shape);
		return shape;
	}

	/** The values of a text of key=value lines. */
	public static PropertyBag parse(String text) {
		PropertyBag bag = new PropertyBag();
		// The whole text goes to the bag in one call; the bag splits it into values.
		bag.putValue(text);
		return bag;
	}

	/**
	 * How much a drag from (pressX, pressY) to (x, y) scales the distance, as the canvas shows it, of the handle at
	 * {@code handle} from {@code center}; both points are in the project's coordinates. -1 when the handle is shown at
	 * the centre.
	 */
	public static double measure(int pressX, int pressY, int x, int y, Canvas canvas, Point32 handle, Point32 center, AppContext6 project) {
		// Handle and centre both pass through world coordinates into the canvas's view, so the
		// ratio is measured as shown, not in project units.
		geometry.Angles2 h = canvas.toAngles(Account2.toWorld(handle, project));
		geometry.Angles2 c = canvas.toAngles(Account2.toWorld(center, project));
		double before = Math.hypot(h.x - c.x, h.y - c.y);
		// A handle drawn on the centre would make the ratio a division by zero, so -1 marks that
		// case.
		if (before == 0.0) {
			return -1.0;
		}
		// New distance over old, with the drag added to the handle. A handle 10 units right of the
		// centre, dragged 5 further right, gives 15 / 10 = 1.5.
		return Math.hypot(h.x + x - pressX - c.x, h.y + y - pressY - c.y) / before;
	}

	/** The line from {@code p0} to {@code p1}, named {@code name}, as a shape of its own. */
	public static Shape3D createLine(Point33 p0, Point33 p1, Color color, String name, boolean pickable, float width,
			boolean antialiased, Canvas canvas, boolean alpha, boolean textures, boolean shading, String texture) {
		// Unlike drawLine, this shape is added to no group and has no dash pattern, and the caller
		// chooses antialiasing.
		LineArray line = new LineArray(2, LineArray.COORDINATES);
		line.setCoordinate(0, p0);
		line.setCoordinate(1, p1);
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(AppearanceStyles.toSwatch(color), ColoringAttributes.SHADE_FLAT));
		LineAttributes attributes = new LineAttributes();
		attributes.setLineAntialiasingEnable(antialiased);
		// A width of 0 or below keeps the Java 3D default line width.
		if (width > 0) {
			attributes.setLineWidth(width);
		}
		appearance.setLineAttributes(attributes);
		Shape3D shape = new Shape3D(line, appearance);
		shape.setName(name);
		shape.setPickable(pickable);
		return shape;
	}

	/**
	 * The line through the points as a shape of its own, back to the first point when {@code closed}, named
	 * {@code name}, {@code transparency} from 0 (opaque) to 1, {@code width} pixels wide, in the line pattern.
	 */
	public static Shape3D createPolyline(List<Point33> points, boolean closed, String name, float transparency, org.jogamp.vecmath.Color3f color,
			float width, int pattern) {
		// A null list or fewer than two points give null.
		if (points == null || points.size() < 2) {
			return null;
		}
		int n = points.size() + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(n, LineStripArray.COORDINATES, new int[] { n });
		for (int i = 0; i < n; i++) {
			strip.setCoordinate(i, points.get(i % points.size()));
		}
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.SHADE_FLAT));
		// Antialiasing is always on here. The pattern is one of the LineAttributes PATTERN_
		// constants.
		appearance.setLineAttributes(new LineAttributes(width, pattern, true));
		// Transparency 0 or below adds no transparency attributes, so the line stays opaque.
		if (transparency > 0) {
			appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(org.jogamp.java3d.TransparencyAttributes.NICEST, transparency));
		}
		Shape3D shape = new Shape3D(strip, appearance);
		shape.setName(name);
		return shape;
	}
}
