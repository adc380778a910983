package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import org.jogamp.java3d.BranchGroup;

/**
 * The corners of a quad and its frame. A quad of width w and height h in a frame has its corners at (0, 0), (w, 0),
 * (w, h + margin) and (0, h + margin) of the frame: bottom left, bottom right, top right, top left.
 */
public final class QuadGeometry {

	private QuadGeometry() {
	}

	/** Whether the quads take their short path; they do not. */
	public static boolean isEnabled() {
		return false;
	}

	/** Whether the quads are worked on; they are. */
	public static boolean isActive() {
		return true;
	}

	/** The four corners of the quad in the frame's world coordinates, or in its own for a null frame. */
	public static List<Point33> buildQuad(Header frame, double width, double height, double margin) {
		// The margin goes on top only. Width 2, height 1 and margin 0.5 give (0,0), (2,0),
		// (2,1.5), (0,1.5).
		double top = height + margin;
		double[][] corners = { { 0, 0 }, { width, 0 }, { width, top }, { 0, top } };
		List<Point33> quad = new ArrayList<>();
		for (double[] c : corners) {
			// The corners are narrowed to float before they are mapped.
			quad.add(frame != null ? frame.toWorldPoint((float) c[0], (float) c[1], 0f) : new Point33((float) c[0], (float) c[1], 0f));
		}
		return quad;
	}

	/**
	 * Indexes follow buildQuad's order: 0 bottom left, 1 bottom right, 2 top right, 3 top left.
	 */
	public static Point33 firstCorner(List<Point33> quad) {
		return quad.get(0);
	}

	public static Point33 secondCorner(List<Point33> quad) {
		return quad.get(1);
	}

	public static Point33 thirdCorner(List<Point33> quad) {
		return quad.get(2);
	}

	public static Point33 fourthCorner(List<Point33> quad) {
		return quad.get(3);
	}

	/**
	 * The frame of the quad's corners: its origin at the first corner, x along the bottom edge, y towards the fourth
	 * corner, z the normal; null for fewer than four corners or a quad without area.
	 *
	 * @param margin the margin the quad's height was built with
	 */
	public static Header toHeader(List<Point33> corners, double margin) {
		// Only the first four corners are used; any more are ignored.
		if (corners == null || corners.size() < 4) {
			return null;
		}
		ExternalVector x = Distance.direction(corners.get(0), corners.get(1));
		ExternalVector side = Distance.direction(corners.get(0), corners.get(3));
		if (x == null || side == null) {
			return null;
		}
		// A zero cross product means the two edges are parallel, so the quad has no area and no
		// frame.
		ExternalVector z = Distance.cross(x, side);
		if (z.lengthSquared() == 0) {
			return null;
		}
		// y is at right angles to x even when the side edge is skewed.
		ExternalVector y = Distance.cross(z, x);
		// z is flipped only after y is taken from it, so y still points towards the fourth corner.
		z.negate();
		Header frame = new Header();
		frame.setOrigin(corners.get(0));
		frame.setAxes(z, y, true, true);
		return frame;
	}

	/** The corners stored as points, taken through the transform (may be null); null for fewer than four. */
	public static List<Point33> fromStore(List<?> stored, Matrix42 transform) {
		if (stored == null || stored.size() < 4) {
			return null;
		}
		List<Point33> corners = new ArrayList<>();
		for (Object o : stored) {
			// Each point is copied, so the transform leaves the stored ones unchanged. An entry
			// that is not a Point33 must be a Tuple3d, or the cast throws. All entries are kept,
			// not just four.
			Point33 p = o instanceof Point33 ? new Point33((Point33) o) : new Point33((org.jogamp.vecmath.Tuple3d) o);
			if (transform != null) {
				transform.transform(p);
			}
			corners.add(p);
		}
		return corners;
	}

	/**
	 * Fits the corners to the image: its pixels that are not blank, a pixel {@code pixelSize} wide in {@code base} and
	 * kept when {@code inside} takes it, give the box of the new corners in the quad's frame. False when no pixel is
	 * kept.
	 *
	 * @param width the quad's width; the new corners keep at least this width
	 * @param height the quad's height; the new corners keep at least this height with the margin
	 */
	public static boolean sample(BufferedImage image, double pixelSize, Header base, Header quad, List<Point33> corners,
			double width, double height, double margin, Predicate<Point32> inside) {
		if (image == null || base == null || quad == null || corners == null || corners.size() < 4) {
			return false;
		}
		Metadata box = new Metadata();
		for (int v = 0; v < image.getHeight(); v++) {
			for (int u = 0; u < image.getWidth(); u++) {
				// Alpha is masked off: a pixel is blank when its red, green and blue are all 0,
				// whatever its alpha.
				if ((image.getRGB(u, v) & 0xffffff) == 0) {
					continue;
				}
				// The pixel's corner is used, not its centre. With pixelSize 0.01, pixel (20, 5)
				// lands at (0.2, 0.05) in base.
				Point32 p = base.toWorld(u * pixelSize, v * pixelSize, 0);
				if (inside.test(p)) {
					Point32 local = quad.toLocalPoint(p);
					// Only x and y count; the local z is dropped.
					box.add(local.x, local.y, 0);
				}
			}
		}
		if (!box.isValid()) {
			return false;
		}
		double x0 = box.lower.x, y0 = box.lower.y;
		// The box grows from its lower corner to at least the quad's size. A box 1 wide with width
		// 2 ends at x0 + 2.
		double x1 = Math.max(box.upper.x, x0 + width), y1 = Math.max(box.upper.y, y0 + height + margin);
		double[][] c = { { x0, y0 }, { x1, y0 }, { x1, y1 }, { x0, y1 } };
		for (int i = 0; i < 4; i++) {
			// The corners are set in place in buildQuad's order, so the list must allow set. They
			// stay untouched when false is returned.
			corners.set(i, new Point33(quad.toWorld(c[i][0], c[i][1], 0)));
		}
		return true;
	}

	/**
	 * Draws the quad into the scene: the secondary outline when there is one, else the primary one, as a closed line in
	 * the stroke colour (the highlight colour when {@code highlighted}), filled unless drawn as a wireframe when
	 * {@code filled}, and its frame's axes when {@code showAxes}.
	 *
	 * @param selected the corner shown as selected, -1 for none; the quad is drawn the same
	 */
	public static void drawOutline(BranchGroup group, List<Point33> secondary, List<Point33> primary, Header frame, Canvas canvas,
			boolean showAxes, boolean highlighted, boolean dashed, boolean pickable, Color stroke, String name, boolean closed,
			boolean filled, boolean wireframe, int handleSize, Color highlight, int selected) {
		// A non-null secondary wins even when it is too short. Then nothing is drawn, and primary
		// is not tried.
		List<Point33> outline = secondary != null ? secondary : primary;
		if (outline == null || outline.size() < 2) {
			return;
		}
		Color color = highlighted && highlight != null ? highlight : stroke;
		Probe.drawPolyline(group, outline, color, name, pickable, closed, canvas, false, false, false, "");
		// extract is used only as a test: a null result skips the fill.
		java.util.Map<String, Object> parts = filled && !wireframe ? PixelMath.extract(outline, false, false) : null;
		if (parts != null) {
			org.jogamp.java3d.Shape3D face = new org.jogamp.java3d.Shape3D();
			ItemList.setGeometries(face, ItemList.build(outline, null, 0f, java.util.Collections.singletonList(0)));
			face.setAppearance(new ShapeStyle(name, false, canvas).alpha(true).color(color).build());
			face.setPickable(pickable);
			group.addChild(face);
		}
		if (showAxes && frame != null) {
			Point32 o = frame.getOrigin();
			// The axes are handleSize / 100 long in frame units, so 50 gives 0.5. The 100.0 keeps
			// this in floating point, so sizes below 100 do not become 0.
			Point32 x = frame.toWorld(handleSize / 100.0, 0, 0);
			Point32 y = frame.toWorld(0, handleSize / 100.0, 0);
			// Only x and y are drawn here; addFrameAxes also draws z.
			Probe.drawLine(group, o.x, o.y, o.z, x.x, x.y, x.z, Color.red, name, false, 0, dashed, canvas, false, false, false, "");
			Probe.drawLine(group, o.x, o.y, o.z, y.x, y.y, y.z, Color.green, name, false, 0, dashed, canvas, false, false, false, "");
		}
	}

	/**
	 * Draws the frame's x, y and z axes, {@code length} long and {@code width} pixels wide, in red, green and blue, or
	 * in {@code color} when {@code highlighted}; dashed when {@code faded}.
	 */
	public static void addFrameAxes(BranchGroup group, Canvas canvas, Header frame, double length, int width, String name, Color color,
			boolean highlighted, boolean faded, String layer) {
		if (frame == null) {
			return;
		}
		Point32 o = frame.getOrigin();
		Point32[] ends = { frame.toWorld(length, 0, 0), frame.toWorld(0, length, 0), frame.toWorld(0, 0, length) };
		Color[] colors = { Color.red, Color.green, Color.blue };
		for (int i = 0; i < 3; i++) {
			// Highlighted without a colour keeps red, green and blue.
			Probe.drawLine(group, o.x, o.y, o.z, ends[i].x, ends[i].y, ends[i].z, highlighted && color != null ? color : colors[i], name, false,
					width, faded, canvas, false, false, false, layer);
		}
	}
}
