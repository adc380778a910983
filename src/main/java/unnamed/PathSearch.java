package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealVector;

/** Searches paths through the samples of a point cloud and groups the points of the paths by the planes they lie on. */
public class PathSearch {

	/**
	 * The points of the paths through the samples of the model's nodes from the minimum to the maximum depth: a path
	 * goes from a sample to the nearest one not yet taken at least {@code spacing} and at most {@code radius} away,
	 * turning by at most {@code maxTurn} degrees, for at most {@code maxLength} steps. Samples closer than the
	 * spacing to a point of a path are taken with it. Each hit's distance is the length of its path up to it; paths
	 * of one point are left out.
	 */
	public static List<Hit> find(AppContext6 project, PointCloudModel model, double radius, int maxLength,
			double spacing, int minDepth, int maxDepth, PanelModel progress, double maxTurn) {
		List<SamplePoint> samples = new ArrayList<>();
		model.evaluate(null, null, samples, Integer.MAX_VALUE, false, 0, null, 0, SamplePoint::new, null, minDepth,
				maxDepth);
		// Cells are the size of the radius, so every sample within the radius lies in the same
		// cell or an adjacent one. Cells whose keys collide only add candidates, which the
		// distance test then drops.
		Map<Long, List<Integer>> grid = new HashMap<>();
		for (int i = 0; i < samples.size(); i++)
			grid.computeIfAbsent(cell(samples.get(i).getPoint(), radius), k -> new ArrayList<>()).add(i);
		boolean[] taken = new boolean[samples.size()];
		// For example, maxTurn 30 gives a minCos of about 0.866; a value of 0 allows only straight
		// steps and 180 allows any step.
		double minCos = Math.cos(Math.toRadians(maxTurn));
		List<Hit> hits = new ArrayList<>();
		for (int seed = 0; seed < samples.size(); seed++) {
			if (taken[seed])
				continue;
			List<Hit> path = new ArrayList<>();
			int current = seed;
			Vector3 direction = null;
			double length = 0;
			// The seed is taken before the search, so it can never be chosen as its own next
			// point.
			taken[current] = true;
			path.add(hit(samples.get(current).getPoint(), 0));
			for (int step = 0; step < maxLength; step++) {
				Point32 p = samples.get(current).getPoint();
				int next = -1;
				double best = Double.POSITIVE_INFINITY;
				for (int j : near(grid, p, radius)) {
					if (taken[j])
						continue;
					Point32 q = samples.get(j).getPoint();
					double d = p.distance(q);
					// Samples closer than the spacing are swallowed. They are marked taken even
					// when no step is made, so they never become path points or seeds.
					if (d < spacing) {
						taken[j] = true;
					} else if (d <= radius && d < best && (direction == null || turnCos(direction, p, q) >= minCos)) {
						best = d;
						next = j;
					}
				}
				if (next < 0)
					break;
				taken[next] = true;
				direction = Distance.direction(p, samples.get(next).getPoint());
				length += best;
				current = next;
				path.add(hit(samples.get(current).getPoint(), length));
			}
			// A path of a single point is dropped, but its seed and any samples it swallowed stay
			// taken.
			if (path.size() > 1)
				hits.addAll(path);
			PanelModel.setProgress(progress, (seed + 1.0) / samples.size());
		}
		return hits;
	}

	/**
	 * The hits grouped by the plane they lie on: the plane through each hit and its nearest neighbours (at most
	 * {@code neighbours}), its normal rounded to tenths and its distance from the origin to the step. Each group's
	 * frame has its origin at the group's centre and its normal axis along the plane's normal, which points to the
	 * positive side of its largest coordinate when {@code orient}. Hits with fewer than two neighbours are left out.
	 */
	public static Map<Header, List<Hit>> group(List<Hit> hits, double step, int neighbours, boolean orient) {
		Map<String, List<Hit>> byPlane = new LinkedHashMap<>();
		Map<String, Vector3> normals = new HashMap<>();
		for (Hit hit : hits) {
			List<Hit> near = nearest(hits, hit, neighbours);
			// near includes the hit itself, so a size of 3 means two neighbours.
			if (near.size() < 3)
				continue;
			Vector3 normal = planeNormal(near);
			if (orient) {
				// The largest absolute coordinate decides the sign; ties go to x, then y.
				double c = Math.abs(normal.x) >= Math.abs(normal.y) && Math.abs(normal.x) >= Math.abs(normal.z) ? normal.x
						: Math.abs(normal.y) >= Math.abs(normal.z) ? normal.y : normal.z;
				if (c < 0)
					normal.negate();
			}
			// For example, a normal of (0.71, 0, 0.71) gives the key parts 7 0 7. A hit 2.34 from
			// the origin with a step of 0.5 gives an offset of round(4.68) = 5. Hits on
			// near-parallel planes close to each other therefore share a key.
			long nx = Math.round(normal.x * 10), ny = Math.round(normal.y * 10), nz = Math.round(normal.z * 10);
			long offset = Math.round((normal.x * hit.point.x + normal.y * hit.point.y + normal.z * hit.point.z) / step);
			String key = nx + " " + ny + " " + nz + " " + offset;
			byPlane.computeIfAbsent(key, k -> new ArrayList<>()).add(hit);
			// The first normal seen for a key stands for its whole group.
			normals.putIfAbsent(key, normal);
		}
		Map<Header, List<Hit>> groups = new LinkedHashMap<>();
		for (Map.Entry<String, List<Hit>> entry : byPlane.entrySet()) {
			Point32 centre = new Point32();
			for (Hit hit : entry.getValue())
				centre.add(hit.point);
			centre.scale(1.0 / entry.getValue().size());
			Vector3 normal = normals.get(entry.getKey());
			Header frame = new Header();
			frame.setOrigin(centre);
			// Up is z unless the normal lies within about 25 degrees of z; y is used then, so up
			// never runs along the normal.
			Vector3 up = Math.abs(normal.z) < 0.9 ? new Vector3(0, 0, 1) : new Vector3(0, 1, 0);
			frame.setAxes(new Vector3(-normal.x, -normal.y, -normal.z), up, true, true);
			groups.put(frame, entry.getValue());
		}
		return groups;
	}

	private static Hit hit(Point32 point, double distance) {
		Hit hit = new Hit();
		hit.point = point;
		hit.distance = distance;
		return hit;
	}

	private static long cell(Point32 p, double size) {
		long x = (long) Math.floor(p.x / size), y = (long) Math.floor(p.y / size), z = (long) Math.floor(p.z / size);
		// Three large multipliers spread the cells across the keys. A long that overflows wraps,
		// which only adds collisions.
		return (x * 73856093L) ^ (y * 19349663L) ^ (z * 83492791L);
	}

	private static List<Integer> near(Map<Long, List<Integer>> grid, Point32 p, double size) {
		List<Integer> result = new ArrayList<>();
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				for (int dz = -1; dz <= 1; dz++) {
					// 27 cells are looked up: the point's own and every neighbour, each found by
					// shifting the point one cell size.
					List<Integer> cell = grid.get(cell(new Point32(p.x + dx * size, p.y + dy * size, p.z + dz * size), size));
					if (cell != null)
						result.addAll(cell);
				}
		return result;
	}

	private static double turnCos(Vector3 direction, Point32 p, Point32 q) {
		Vector3 v = Distance.direction(p, q);
		return v == null ? -1 : direction.dot(v);
	}

	/** The hit and its nearest other hits, at most {@code count} of them. */
	private static List<Hit> nearest(List<Hit> hits, Hit hit, int count) {
		List<Hit> others = new ArrayList<>(hits);
		others.remove(hit);
		others.sort((a, b) -> Double.compare(a.point.distanceSquared(hit.point), b.point.distanceSquared(hit.point)));
		List<Hit> result = new ArrayList<>();
		result.add(hit);
		// Fewer than count neighbours are returned when there are fewer other hits.
		result.addAll(others.subList(0, Math.min(count, others.size())));
		return result;
	}

	/** The unit normal of the plane that fits the points best. */
	private static Vector3 planeNormal(List<Hit> points) {
		Point32 c = new Point32();
		for (Hit h : points)
			c.add(h.point);
		c.scale(1.0 / points.size());
		double[][] cov = new double[3][3];
		for (Hit h : points) {
			double[] d = { h.point.x - c.x, h.point.y - c.y, h.point.z - c.z };
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++)
					cov[i][j] += d[i] * d[j];
		}
		// The covariance is not divided by the point count; that scales the eigenvalues but not
		// the eigenvectors. The eigenvector of the smallest eigenvalue is the direction of least
		// spread. When the points lie on a line, two eigenvalues are near zero and the normal may
		// turn anywhere about that line.
		EigenDecomposition eigen = new EigenDecomposition(new Array2DRowRealMatrix(cov));
		double[] values = eigen.getRealEigenvalues();
		int smallest = 0;
		for (int i = 1; i < 3; i++)
			if (values[i] < values[smallest])
				smallest = i;
		RealVector v = eigen.getEigenvector(smallest);
		Vector3 normal = new Vector3(v.getEntry(0), v.getEntry(1), v.getEntry(2));
		normal.normalize();
		return normal;
	}
}
