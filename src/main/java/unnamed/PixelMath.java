package unnamed;

import java.awt.Polygon;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * The geometry of a planar polygon: its plane frame, its vertices in that frame (x, y in the plane, z off it), its
 * triangles, and statistics over the vertices.
 */
public final class PixelMath {

	public static final String FRAME = "frame";
	public static final String BYTES = "bytes";
	public static final String METADATA = "metadata";
	public static final String INDICES = "indices";
	public static final String FLOATS = "floats";
	public static final String POLYGON = "polygon";

	private PixelMath() {
	}

	/**
	 * Takes the polygon of the points apart: its frame (origin at the first point, x along the first edge, z the
	 * normal), the vertices in the frame as floats (or their bytes when {@code packed}), their box, the triangle
	 * indices, and (when {@code withRegion}) the outline in the plane in units of 1/10000. Null for fewer than three
	 * points or when they are on one line.
	 */
	public static Map<String, Object> extract(List<?> points, boolean packed, boolean withRegion) {
		// Elements must be Tuple3f or Tuple3d; anything else fails the cast.
		int n = points.size();
		if (n < 3) {
			return null;
		}
		double[][] p = new double[n][];
		for (int i = 0; i < n; i++) {
			Object o = points.get(i);
			p[i] = o instanceof Tuple3f ? new double[] { ((Tuple3f) o).x, ((Tuple3f) o).y, ((Tuple3f) o).z }
					: new double[] { ((Tuple3d) o).x, ((Tuple3d) o).y, ((Tuple3d) o).z };
		}
		Vector3d normal = new Vector3d();
		// Newell's sum gives a normal of any simple polygon, convex or not, with length twice its
		// area; points on one line sum to zero and are rejected below.
		for (int i = 0; i < n; i++) {
			double[] a = p[i], b = p[(i + 1) % n];
			normal.x += (a[1] - b[1]) * (a[2] + b[2]);
			normal.y += (a[2] - b[2]) * (a[0] + b[0]);
			normal.z += (a[0] - b[0]) * (a[1] + b[1]);
		}
		Vector3d xAxis = new Vector3d(p[1][0] - p[0][0], p[1][1] - p[0][1], p[1][2] - p[0][2]);
		if (normal.length() < 1e-12 || xAxis.length() < 1e-12) {
			return null;
		}
		normal.normalize();
		// Takes away the first edge's part along the normal, so the x axis lies in the plane even
		// when the points are not quite planar.
		xAxis.scaleAdd(-xAxis.dot(normal), normal, xAxis);
		xAxis.normalize();
		Vector3d yAxis = new Vector3d();
		yAxis.cross(normal, xAxis);
		Header frame = new Header();
		frame.setOrigin(new Vector3d(p[0]));
		frame.setAxes(new Vector3d(-normal.x, -normal.y, -normal.z), yAxis, true, true);

		float[] coords = new float[3 * n];
		Metadata box = new Metadata();
		Polygon region = withRegion ? new Polygon() : null;
		for (int i = 0; i < n; i++) {
			// Offsets from the first point, so the first vertex is always (0, 0, 0) in the frame.
			Vector3d d = new Vector3d(p[i][0] - p[0][0], p[i][1] - p[0][1], p[i][2] - p[0][2]);
			coords[3 * i] = (float) d.dot(xAxis);
			coords[3 * i + 1] = (float) d.dot(yAxis);
			coords[3 * i + 2] = (float) d.dot(normal);
			box.add(coords[3 * i], coords[3 * i + 1], coords[3 * i + 2]);
			if (region != null) {
				// Units of 1/10000 let the awt Polygon hold the outline in ints: x 1.23456 becomes
				// 12346; coordinates beyond about ±214748 don't fit an int.
				region.addPoint((int) Math.round(10000.0 * coords[3 * i]), (int) Math.round(10000.0 * coords[3 * i + 1]));
			}
		}
		Map<String, Object> map = new HashMap<>();
		map.put(FRAME, frame);
		map.put(METADATA, box);
		map.put(INDICES, triangulate(coords));
		if (packed) {
			// Four bytes a float in ByteBuffer's default big-endian order, the order floats()
			// reads back.
			ByteBuffer bytes = ByteBuffer.allocate(4 * coords.length);
			bytes.asFloatBuffer().put(coords);
			map.put(BYTES, bytes.array());
		} else {
			map.put(FLOATS, coords);
		}
		// Always put; null when withRegion is false.
		map.put(POLYGON, region);
		return map;
	}

	/** The triangles of the outline given by the x and y of the vertices, by cutting off ears. */
	private static int[] triangulate(float[] c) {
		int n = c.length / 3;
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			left.add(i);
		}
		double area = 0;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			area += c[3 * i] * c[3 * j + 1] - c[3 * j] * c[3 * i + 1];
		}
		// The shoelace area's sign gives the winding; multiplying by it makes convex corners
		// positive either way.
		double sign = area < 0 ? -1 : 1;
		List<Integer> triangles = new ArrayList<>();
		int guard = 0;
		// The guard caps the passes at n*n, so an outline with no ear left can't loop forever;
		// vertices still left then get no triangles.
		while (left.size() > 3 && guard++ < n * n) {
			for (int k = 0; k < left.size(); k++) {
				int a = left.get((k + left.size() - 1) % left.size()), b = left.get(k), d = left.get((k + 1) % left.size());
				// Skips reflex and flat corners, and ears with another vertex inside or on an edge
				// (the >= 0 tests).
				if (sign * cross(c, a, b, d) <= 0 || containsOther(c, left, a, b, d, sign)) {
					continue;
				}
				triangles.add(a);
				triangles.add(b);
				triangles.add(d);
				// Breaking restarts the scan, since the removal shifts the list's positions.
				left.remove(k);
				break;
			}
		}
		// For a triangle the loop never runs and its three vertices are added here.
		if (left.size() == 3) {
			triangles.addAll(left);
		}
		return triangles.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Twice the signed area of triangle a b d in the plane, positive when counter-clockwise.
	 */
	private static double cross(float[] c, int a, int b, int d) {
		return (c[3 * b] - c[3 * a]) * (c[3 * d + 1] - c[3 * a + 1]) - (c[3 * b + 1] - c[3 * a + 1]) * (c[3 * d] - c[3 * a]);
	}

	private static boolean containsOther(float[] c, List<Integer> left, int a, int b, int d, double sign) {
		for (int i : left) {
			if (i != a && i != b && i != d && sign * cross(c, a, b, i) >= 0 && sign * cross(c, b, d, i) >= 0
					&& sign * cross(c, d, a, i) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * packed must match how extract stored the samples; unpacked, the stored array itself is
	 * returned.
	 */
	public static float[] floats(Object samples, boolean packed) {
		if (!packed) {
			return (float[]) samples;
		}
		byte[] bytes = (byte[]) samples;
		// A length not a multiple of four drops the trailing bytes.
		float[] result = new float[bytes.length / 4];
		ByteBuffer.wrap(bytes).asFloatBuffer().get(result);
		return result;
	}

	/** The number of vertices. */
	public static int sampleCount(Object samples, boolean packed) {
		return floats(samples, packed).length / 3;
	}

	/** The least of the vertices' coordinate {@code axis} (0 x, 1 y, 2 z). */
	public static float minAt(int axis, Object samples, int[] indices, boolean packed) {
		float[] c = floats(samples, packed);
		// With no vertices this stays Float.MAX_VALUE.
		float min = Float.MAX_VALUE;
		for (int i = axis; i < c.length; i += 3) {
			min = Math.min(min, c[i]);
		}
		return min;
	}

	/** The greatest of the vertices' coordinate {@code axis}. */
	public static float maxAt(int axis, Object samples, int[] indices, boolean packed) {
		float[] c = floats(samples, packed);
		// With no vertices this stays -Float.MAX_VALUE.
		float max = -Float.MAX_VALUE;
		for (int i = axis; i < c.length; i += 3) {
			max = Math.max(max, c[i]);
		}
		return max;
	}

	/** The mean of the vertices' coordinate {@code axis}. */
	public static float meanAt(int axis, Object samples, int[] indices, boolean packed) {
		float[] c = floats(samples, packed);
		double sum = 0;
		for (int i = axis; i < c.length; i += 3) {
			sum += c[i];
		}
		// No vertices give 0.0 / 0, which is NaN.
		return (float) (sum / (c.length / 3));
	}

	/** The start of the outline's extent along x or y (the region's when it is kept), or the least z. */
	public static float lowAt(int axis, Object samples, int[] indices, boolean packed, Polygon region) {
		// Region bounds are in units of 1/10000 and are divided back; z has no region and always
		// uses the vertices.
		return region != null && axis < 2 ? (float) ((axis == 0 ? region.getBounds().getMinX() : region.getBounds().getMinY()) / 10000.0)
				: minAt(axis, samples, indices, packed);
	}

	/** The end of the outline's extent along x or y (the region's when it is kept), or the greatest z. */
	public static float highAt(int axis, Object samples, int[] indices, boolean packed, Polygon region) {
		return region != null && axis < 2 ? (float) ((axis == 0 ? region.getBounds().getMaxX() : region.getBounds().getMaxY()) / 10000.0)
				: maxAt(axis, samples, indices, packed);
	}

	/** The least distance of a vertex off the plane. */
	public static float minimum(Object samples, int[] indices, boolean packed) {
		return minAt(2, samples, indices, packed);
	}

	/** The greatest distance of a vertex off the plane. */
	public static float maximum(Object samples, int[] indices, boolean packed) {
		return maxAt(2, samples, indices, packed);
	}

	/** The mean distance of the vertices off the plane. */
	public static float average(Object samples, int[] indices, boolean packed) {
		return meanAt(2, samples, indices, packed);
	}

	/** The standard deviation of the vertices' distances off the plane. */
	public static float deviation(Object samples, int[] indices, boolean packed) {
		float[] c = floats(samples, packed);
		// Divides by the count, not count - 1: distances 0 and 2 give mean 1 and deviation 1.
		double mean = average(samples, indices, packed), sum = 0;
		for (int i = 2; i < c.length; i += 3) {
			sum += (c[i] - mean) * (c[i] - mean);
		}
		return (float) Math.sqrt(sum / (c.length / 3));
	}

	/** The triangles' vertex indices, three a triangle. */
	public static List<Integer> indices(Object samples, int[] indices, boolean packed) {
		List<Integer> list = new ArrayList<>();
		for (int i : indices) {
			list.add(i);
		}
		return list;
	}
}
