package unnamed;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Meshes of flat shapes in a frame, and of the solids that join two of them. */
public final class GeometryBuilder2 {

	/**
	 * Points on each circle; a cylinder's two circles get this same count, as join needs.
	 */
	private static final int SEGMENTS = 32;

	private GeometryBuilder2() {
	}

	/** The mesh of the face inside the outline, its vertices taken through the transform (may be null); null for fewer than three points. */
	public static Mesh polygon(List<Point33> outline, Matrix42 transform) {
		// Fewer than three points enclose no face.
		if (outline == null || outline.size() < 3) {
			return null;
		}
		MeshBuilder builder = new MeshBuilder(null);
		builder.loops = Arrays.asList(new OutlineLoop(outline));
		return builder.build(true, transform, null, true, false);
	}

	/** The mesh of the rectangle of the size (u, v) centred on the frame's origin. */
	public static Mesh rectangle(Header frame, double u, double v) {
		// sample gives the four corners in turn around the origin.
		return polygon(frame.sample(0, 0, 0, u, v), null);
	}

	/** The mesh of the disc of the radius around the frame's origin. */
	public static Mesh disc(Header frame, double radius) {
		return polygon(Arrays.asList(CircleBuilder.circlePoints(frame, radius, SEGMENTS)), null);
	}

	/** The mesh of the sides joining the rectangle (au, av) of frame {@code a} to the rectangle (bu, bv) of frame {@code b}; with both ends when {@code closed}. */
	public static Mesh box(Header a, double au, double av, Header b, double bu, double bv, boolean closed) {
		return join(a.sample(0, 0, 0, au, av), b.sample(0, 0, 0, bu, bv), closed);
	}

	/** The mesh of the wall joining the circle of radius {@code ar} of frame {@code a} to that of radius {@code br} of frame {@code b}; with both ends when {@code closed}. */
	public static Mesh cylinder(Header a, double ar, Header b, double br, boolean closed) {
		return join(Arrays.asList(CircleBuilder.circlePoints(a, ar, SEGMENTS)), Arrays.asList(CircleBuilder.circlePoints(b, br, SEGMENTS)), closed);
	}

	/**
	 * The sides between two outlines of as many points. The second outline faces the first, so it runs the other way
	 * round: it is taken backwards, from the point that puts its points closest to those of the first.
	 */
	private static Mesh join(List<Point33> lower, List<Point33> upper, boolean closed) {
		// Both outlines must have n points; indices into the upper one wrap modulo n.
		int n = lower.size();
		List<Point33> reversed = new ArrayList<>(upper);
		Collections.reverse(reversed);
		int shift = 0;
		double best = Double.POSITIVE_INFINITY;
		// Tries each of the n starting points and keeps the least sum of squared distances; on a
		// tie the earlier shift stays. With 32 points that is 1024 distances.
		for (int k = 0; k < n; k++) {
			double sum = 0;
			for (int i = 0; i < n; i++) {
				sum += lower.get(i).distanceSquared(reversed.get((i + k) % n));
			}
			if (sum < best) {
				best = sum;
				shift = k;
			}
		}
		Mesh mesh = new Mesh();
		// Vertices 0 to n-1 are the lower outline, n to 2n-1 the upper one, shifted so vertex n+i
		// sits against vertex i.
		for (Point33 p : lower) {
			mesh.addVertex(new Point32(p));
		}
		for (int i = 0; i < n; i++) {
			mesh.addVertex(new Point32(reversed.get((i + shift) % n)));
		}
		for (int i = 0; i < n; i++) {
			// j wraps to 0 after the last point, which closes the band.
			int j = (i + 1) % n;
			// Two triangles per quad: lower i, lower j, upper j, and lower i, upper j, upper i.
			mesh.addTriangle(i, j, n + j);
			mesh.addTriangle(i, n + j, n + i);
		}
		if (closed) {
			// Each end is a fan from its first vertex; the two fans list their vertices in
			// opposite order.
			for (int i = 1; i + 1 < n; i++) {
				mesh.addTriangle(0, i + 1, i);
				mesh.addTriangle(n, n + i, n + i + 1);
			}
		}
		return mesh;
	}
}
