package unnamed;

import geometry.Angles2;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Transform3D;

/** Geometry of quad surfaces: their scene, the values of a pair of them, their points moved, their image. */
public final class SurfaceUtils {

	/** Keys of the values of a pair of quads: the distance of their centres and the angle of their planes, in degrees. */
	public static final String DISTANCE = "distance", ANGLE = "angle";

	private SurfaceUtils() {
	}

	/** The distance of the two quads' fitted centres and the angle between their planes; null when a frame is missing. */
	public static PropertyBag mergeProperties(Header shape, Header otherShape, Header frame, Header otherFrame, double width, double height,
			double otherWidth, double otherHeight, AppContext6 project) {
		// Only the two frames decide the result; the shapes, sizes and project are not read.
		if (frame == null || otherFrame == null)
			return null;
		PropertyBag props = new PropertyBag();
		props.put(DISTANCE, frame.getOrigin().distance(otherFrame.getOrigin()));
		// The angle between the two planes' normals, the frames' z axes.
		props.put(ANGLE, Math.toDegrees(frame.getAxisZ().angle(otherFrame.getAxisZ())));
		return props;
	}

	/**
	 * Adds the fitted quad (width by height about the frame's origin, and the box of the depth behind it when there is
	 * one) to the group: its edges in the stroke colour; false without a frame.
	 */
	public static boolean build(BranchGroup group, Header shape, Header frame, double width, double height, double depth, double outerWidth,
			double outerHeight, double outerDepth, Canvas canvas, boolean showFaces, boolean labels, boolean showLabels, boolean showNames,
			Color stroke, String label, boolean shrink, boolean edges, boolean faces, Matrix42 transform, Color color, int activeIndex, String key,
			int subdivisions) {
		if (frame == null)
			return false;
		// With edges off nothing is drawn, yet the quad still counts as built.
		if (!edges)
			return true;
		// The corner loops below read indexes 0 to 3, so the sampled front ring must hold at least
		// four points.
		List<Point33> front = frame.sample(0, 0, 0, width, height);
		List<List<Point33>> rings = new ArrayList<>();
		rings.add(front);
		if (depth > 0) {
			List<Point33> back = new ArrayList<>();
			Vector3 z = frame.getAxisZ();
			for (Point33 p : front)
				back.add(new Point33((float) (p.x - depth * z.x), (float) (p.y - depth * z.y), (float) (p.z - depth * z.z)));
			rings.add(back);
			// Side edges join each front corner to the back corner of the same index.
			for (int i = 0; i < 4; i++)
				Probe.drawLine(group, front.get(i).x, front.get(i).y, front.get(i).z, back.get(i).x, back.get(i).y, back.get(i).z, stroke, label, false, 0,
						false, canvas, false, false, false, key);
		}
		for (List<Point33> ring : rings)
			Probe.drawPolyline(group, ring, stroke, label, false, true, canvas, false, false, false, key);
		return true;
	}

	/** The points moved by the transform; null for none. */
	public static List<Point33> transform(List<Point33> points, Matrix42 transform) {
		if (points == null)
			return null;
		List<Point33> moved = new ArrayList<>();
		for (Point33 p : points) {
			// Each point is copied, so the input list and its points stay unchanged; a null
			// transform gives plain copies.
			Point33 q = new Point33(p);
			if (transform != null)
				transform.transform(q);
			moved.add(q);
		}
		return moved;
	}

	/**
	 * Turns the points about the pivot, in place, by the turn that takes the direction {@code from} onto {@code to}; the
	 * quad's sides keep their lengths.
	 */
	public static void buildPoints(Vector3 to, Point32 pivot, Vector3 from, List<Point33> points, double side1, double side2, int mode) {
		Vector3 axis = new Vector3();
		axis.cross(from, to);
		double angle = from.angle(to);
		// Equal or exactly opposite directions give a zero cross product; the points are then left
		// where they are.
		if (axis.length() < 1e-12 || angle == 0)
			return;
		Transform3D turn = new Transform3D();
		turn.setRotation(new AxisAngle4d(axis, angle));
		for (Point33 p : points) {
			// Moved to the pivot, turned, moved back; the result is rounded to float.
			Point32 q = new Point32(p.x - pivot.x, p.y - pivot.y, p.z - pivot.z);
			turn.transform(q);
			p.set((float) (q.x + pivot.x), (float) (q.y + pivot.y), (float) (q.z + pivot.z));
		}
	}

	/**
	 * Whether the image covers the quad: the image, {@code scale} scene units a pixel, lies in the image frame's plane
	 * from its origin (moved in by the offset); each corner must fall on it.
	 */
	public static boolean texture(BufferedImage image, double scale, Header imageFrame, double offset, Header frame, List<Point33> corners,
			double width, double height, int mode, Angles2 uv, Angles2 imageUv) {
		// Image size in scene units; e.g. 400 pixels at scale 0.5 gives 200.
		double w = image.getWidth() * scale, h = image.getHeight() * scale;
		for (Point33 corner : corners) {
			Point32 local = imageFrame.toLocalPoint(new Point32(corner));
			// Each corner's local x and y must lie within offset of the image's edges; e.g. w 200,
			// offset 5 allows x from 5 to 195. Local z is not checked, and an empty corner list
			// gives true.
			if (local.x < offset || local.y < offset || local.x > w - offset || local.y > h - offset)
				return false;
		}
		return true;
	}
}
