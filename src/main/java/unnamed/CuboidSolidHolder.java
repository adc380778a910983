package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/**
 * The box that a surface cuts into the scene, drawn with the faces it keeps in the colour the surface gives it. Its
 * faces: 0 the bottom, 1 the top, 2 to 5 the sides at y min, x max, y max and x min of its frame.
 */
public class CuboidSolidHolder extends CuboidSolid {

	/**
	 * Yellow until setColor is called.
	 */
	private Color color = Color.YELLOW;

	/** The box of the project that {@code owner} cuts; the owner keeps it, the box keeps no link back. */
	public CuboidSolidHolder(Item owner, Document2 document, AppContext6 project, Item listener) {
		super(project);
	}

	@Override
	public void setColor(Color color, boolean notify, boolean undoable) {
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}

	/** How far the point lies outside the box; inside it, minus its distance from the nearest face. */
	@Override
	public double distanceTo(double x, double y, double z) {
		// Works in the frame's coordinates, where the box is aligned with the axes.
		Point32 p = getFrame().toLocalPoint(new Point32(x, y, z));
		Metadata b = getBounds();
		// The distance outside on each axis, or 0 within the range. For example, x 5 with a range
		// of 0 to 3 gives 2.
		double dx = Math.max(Math.max(b.lower.x - p.x, p.x - b.upper.x), 0);
		double dy = Math.max(Math.max(b.lower.y - p.y, p.y - b.upper.y), 0);
		double dz = Math.max(Math.max(b.lower.z - p.z, p.z - b.upper.z), 0);
		double outside = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (outside > 0) {
			return outside;
		}
		// Inside the box, the nearest face decides the result. For example, x 1 in 0 to 3, with y
		// and z far from their faces, gives -1. A point on a face gives 0.
		return -Math.min(Math.min(Math.min(p.x - b.lower.x, b.upper.x - p.x), Math.min(p.y - b.lower.y, b.upper.y - p.y)),
				Math.min(p.z - b.lower.z, b.upper.z - p.z));
	}

	/** The box around the corners, in the scene. */
	@Override
	public Metadata getGeometry() {
		Metadata b = getBounds();
		Header frame = getFrame();
		Metadata box = new Metadata();
		// Bits 0, 1 and 2 of i choose the upper or lower x, y and z. For example, i = 5 gives
		// upper x, lower y and upper z.
		for (int i = 0; i < 8; i++) {
			box.add(frame.toWorld((i & 1) == 0 ? b.lower.x : b.upper.x, (i & 2) == 0 ? b.lower.y : b.upper.y, (i & 4) == 0 ? b.lower.z : b.upper.z));
		}
		return box;
	}

	/** The faces the box keeps, seen from both sides. */
	@Override
	public BranchGroup buildSceneGraph(Canvas canvas) {
		Metadata b = getBounds();
		Header frame = getFrame();
		List<Point33> bottom = new ArrayList<>();
		// The bottom corners go round the base in order, starting at x min, y min.
		double[][] corners = { { b.lower.x, b.lower.y }, { b.upper.x, b.lower.y }, { b.upper.x, b.upper.y }, { b.lower.x, b.upper.y } };
		for (double[] c : corners) {
			bottom.add(new Point33(frame.toWorld(c[0], c[1], b.lower.z)));
		}
		// Maps this box's face numbers to those buildGroup uses. For example, face 1, the top, is
		// 5 there.
		int[] itemFaces = { 0, 5, 1, 2, 3, 4 };
		List<Integer> faces = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			if (faceFlags[i]) {
				faces.add(itemFaces[i]);
			}
		}
		// The height is the box's z size, and the sides rise from the bottom corners.
		return ItemList.buildGroup(bottom, (float) (b.upper.z - b.lower.z), faces, color);
	}

	/** Where the ray first meets one of the faces the box keeps, or null. */
	@Override
	public Hit intersectRay(Point32 origin, Vector3 direction) {
		Header frame = getFrame();
		Point32 o = frame.toLocalPoint(origin);
		// t is found locally and then applied to the scene ray, so both rays must share the same
		// parameter.
		Vector3 d = frame.toLocalVector(direction.x, direction.y, direction.z);
		Metadata b = getBounds();
		double[] lo = { b.lower.x, b.lower.y, b.lower.z }, hi = { b.upper.x, b.upper.y, b.upper.z };
		double[] po = { o.x, o.y, o.z }, pd = { d.x, d.y, d.z };
		// For faces 0 to 5, in the order of the class comment: the axis across each face, and
		// whether the face sits at the upper bound.
		int[] axis = { 2, 2, 1, 0, 1, 0 };
		boolean[] atHigh = { false, true, false, true, true, false };
		double best = Double.POSITIVE_INFINITY;
		for (int f = 0; f < 6; f++) {
			int a = axis[f];
			// Faces that are not kept are skipped. A ray parallel to a face never meets its plane.
			if (!faceFlags[f] || Math.abs(pd[a]) < 1e-12) {
				continue;
			}
			double t = ((atHigh[f] ? hi[a] : lo[a]) - po[a]) / pd[a];
			// Only hits ahead of the origin and nearer than the best so far are tested.
			boolean inside = t >= 0 && t < best;
			for (int k = 0; inside && k < 3; k++) {
				double c = po[k] + t * pd[k];
				// The 1e-9 tolerance lets hits on edges count as inside.
				inside = k == a || (c >= lo[k] - 1e-9 && c <= hi[k] + 1e-9);
			}
			if (inside) {
				best = t;
			}
		}
		if (best == Double.POSITIVE_INFINITY) {
			return null;
		}
		Hit hit = new Hit();
		hit.point = new Point32(origin.x + best * direction.x, origin.y + best * direction.y, origin.z + best * direction.z);
		// t counts in units of direction, so its length turns t into a distance. For example,
		// length 2 and t 3 give 6.
		hit.distance = best * direction.length();
		return hit;
	}
}
