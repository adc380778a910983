/*
 * Builds sphere meshes by subdividing an icosahedron and pushing every new vertex out onto the
 * sphere, and builds lists of unit directions. create puts the 12 icosahedron corners on the
 * sphere, adds its 20 faces, then runs divide level times. Each divide splits every triangle into
 * four. middle shares edge midpoints through a map keyed by the edge's vertex pair, so
 * neighbouring triangles reuse one vertex. addDirection keeps a list free of near-duplicate
 * directions, and coneDirections spaces directions evenly around an axis using an orthonormal
 * frame.
 */
package unnamed;

import geometry.ExternalVector;
import geometry.Point32;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds meshes of round shapes, and sets of directions around an axis. */
public class MeshFactory {

	/** A sphere of the radius around the origin: an icosahedron divided {@code level} times. */
	public static Mesh create(int level, float radius) {
		Mesh mesh = new Mesh();
		// t is the golden ratio, about 1.618; the points (±1, ±t, 0) and their cyclic permutations
		// are the icosahedron corners, scaled by onSphere.
		double t = (1.0 + Math.sqrt(5.0)) / 2.0;
		double[][] v = { { -1, t, 0 }, { 1, t, 0 }, { -1, -t, 0 }, { 1, -t, 0 }, { 0, -1, t }, { 0, 1, t }, { 0, -1, -t }, { 0, 1, -t },
				{ t, 0, -1 }, { t, 0, 1 }, { -t, 0, -1 }, { -t, 0, 1 } };
		int[][] f = { { 0, 11, 5 }, { 0, 5, 1 }, { 0, 1, 7 }, { 0, 7, 10 }, { 0, 10, 11 }, { 1, 5, 9 }, { 5, 11, 4 }, { 11, 10, 2 }, { 10, 7, 6 },
				{ 7, 1, 8 }, { 3, 9, 4 }, { 3, 4, 2 }, { 3, 2, 6 }, { 3, 6, 8 }, { 3, 8, 9 }, { 4, 9, 5 }, { 2, 4, 11 }, { 6, 2, 10 }, { 8, 6, 7 },
				{ 9, 8, 1 } };
		Mesh base = new Mesh();
		for (double[] p : v) {
			base.addVertex(onSphere(p[0], p[1], p[2], radius));
		}
		for (int[] tri : f) {
			base.addTriangle(tri[0], tri[1], tri[2]);
		}
		// Each pass multiplies the triangle count by four, so level 2 gives 20 * 16 = 320
		// triangles.
		for (int i = 0; i < level; i++) {
			base = divide(base, radius);
		}
		for (Point32 p : base.getVertices()) {
			mesh.addVertex(p);
		}
		for (int[] tri : base.getTriangles()) {
			mesh.addTriangle(tri[0], tri[1], tri[2]);
		}
		return mesh;
	}

	private static Mesh divide(Mesh in, float radius) {
		Mesh out = new Mesh();
		for (Point32 p : in.getVertices()) {
			out.addVertex(p);
		}
		// One map serves the whole pass, so the two triangles that share an edge get the same
		// midpoint index.
		Map<Long, Integer> middles = new HashMap<>();
		for (int[] tri : in.getTriangles()) {
			int a = middle(out, middles, tri[0], tri[1], radius);
			int b = middle(out, middles, tri[1], tri[2], radius);
			int c = middle(out, middles, tri[2], tri[0], radius);
			out.addTriangle(tri[0], a, c);
			out.addTriangle(tri[1], b, a);
			out.addTriangle(tri[2], c, b);
			out.addTriangle(a, b, c);
		}
		return out;
	}

	private static int middle(Mesh mesh, Map<Long, Integer> middles, int i, int j, float radius) {
		// The smaller index goes in the high 32 bits, so (i, j) and (j, i) give one key; for
		// non-negative indices the low int does not spill into the high bits.
		long edge = ((long) Math.min(i, j) << 32) | Math.max(i, j);
		Integer known = middles.get(edge);
		if (known != null) {
			return known;
		}
		Point32 p = mesh.getVertices().get(i);
		Point32 q = mesh.getVertices().get(j);
		// The chord midpoint lies inside the sphere, and onSphere moves it back out to the radius;
		// the returned vertex index is the one cached for the edge.
		int index = mesh.addVertex(onSphere((p.x + q.x) / 2, (p.y + q.y) / 2, (p.z + q.z) / 2, radius));
		middles.put(edge, index);
		return index;
	}

	private static Point32 onSphere(double x, double y, double z, double radius) {
		double l = Math.sqrt(x * x + y * y + z * z);
		return new Point32(x / l * radius, y / l * radius, z / l * radius);
	}

	/**
	 * Adds the direction, as a unit vector, unless the list holds it already (or, when {@code opposite}, holds its
	 * reverse).
	 */
	public static void addDirection(ExternalVector direction, List<ExternalVector> list, boolean opposite) {
		ExternalVector d = new ExternalVector(direction);
		d.normalize();
		for (ExternalVector e : list) {
			float dot = e.dot(d);
			// Entries added here are unit vectors, so 0.9999 means within about 0.8 degrees.
			if (dot > 0.9999F || opposite && dot < -0.9999F) {
				return;
			}
		}
		list.add(d);
	}

	/**
	 * {@code count} directions at {@code angle} radians from the axis (null: the z axis), evenly around it; with
	 * {@code withAxis} the axis itself comes first.
	 */
	public static ExternalVector[] coneDirections(int count, ExternalVector axis, double angle, boolean withAxis) {
		ExternalVector z = axis != null ? new ExternalVector(axis) : new ExternalVector(0.0F, 0.0F, 1.0F);
		z.normalize();
		// The helper is chosen so that it is never nearly parallel to z, which keeps the cross
		// product well away from zero.
		ExternalVector helper = Math.abs(z.x) < 0.9F ? new ExternalVector(1.0F, 0.0F, 0.0F) : new ExternalVector(0.0F, 1.0F, 0.0F);
		ExternalVector x = new ExternalVector();
		x.cross(helper, z);
		x.normalize();
		ExternalVector y = new ExternalVector();
		// z and x are orthonormal, so y comes out unit length without normalizing.
		y.cross(z, x);
		// A count below 1 still yields one direction.
		int n = Math.max(1, count);
		ExternalVector[] result = new ExternalVector[withAxis ? n + 1 : n];
		int k = 0;
		if (withAxis) {
			result[k++] = z;
		}
		for (int i = 0; i < n; i++) {
			// For example, count 4 gives phi = 0, π/2, π and 3π/2.
			double phi = 2.0 * Math.PI * i / n;
			double s = Math.sin(angle);
			// d = cos(angle)·z + sin(angle)·(cos phi·x + sin phi·y); an angle of 0 makes every
			// entry the axis itself.
			ExternalVector d = new ExternalVector((float) (Math.cos(angle) * z.x + s * (Math.cos(phi) * x.x + Math.sin(phi) * y.x)),
					(float) (Math.cos(angle) * z.y + s * (Math.cos(phi) * x.y + Math.sin(phi) * y.y)),
					(float) (Math.cos(angle) * z.z + s * (Math.cos(phi) * x.z + Math.sin(phi) * y.z)));
			d.normalize();
			result[k++] = d;
		}
		return result;
	}
}
