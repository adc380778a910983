package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geometry.Account;
import geometry.ExternalVector;
import geometry.Point32;
import geometry.Point33;

/** The vertices of a shape: one row a vertex, holding its position and its other values by column. */
public class VertexTable {

	/** The column of the vertices' positions, in the shape's own coordinates. */
	public static final String POSITION = "position";
	/** The column of the vertices' materials. */
	public static final String MATERIAL = "material";

	/**
	 * Each row maps column names to values. A row may lack any column, POSITION included, after
	 * prepareInsert or after set with a null point.
	 */
	private final List<Map<String, Object>> rows = new ArrayList<>();

	public int size() {
		return rows.size();
	}

	/** The points of the column, taken through the transform (may be null); null when no row has one. */
	public List<Point33> getPoints(String column, Account transform) {
		// Rows without a Point33 in the column are skipped, so list positions need not match row
		// indices. Each point is copied before it is transformed, so the rows never change.
		List<Point33> points = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Object value = row.get(column);
			if (value instanceof Point33) {
				Point33 p = new Point33((Point33) value);
				if (transform != null) {
					transform.transform(p);
				}
				points.add(p);
			}
		}
		// An empty result becomes null, so callers must test for null rather than isEmpty.
		return points.isEmpty() ? null : points;
	}

	/** Makes the table the given positions, one row each, without other values. */
	public void setPositions(List<Point33> positions) {
		// The old rows are dropped along with their materials and other columns.
		rows.clear();
		for (Point33 p : positions) {
			Map<String, Object> row = new LinkedHashMap<>();
			// Copied, so later changes to the caller's points do not move the rows.
			row.put(POSITION, new Point33(p));
			rows.add(row);
		}
	}

	/**
	 * Sets the row's point in the column, taken through the transform (may be null), and its material when one is
	 * given; a null point clears the column.
	 */
	public void set(int index, String column, Point33 p, Account transform, String material) {
		// Throws IndexOutOfBoundsException for an index outside the rows.
		Map<String, Object> row = rows.get(index);
		if (p == null) {
			row.remove(column);
		} else {
			// Copied before transforming, so the caller's point is left unchanged.
			Point33 q = new Point33(p);
			if (transform != null) {
				transform.transform(q);
			}
			row.put(column, q);
		}
		// A null material keeps the row's current material.
		if (material != null) {
			row.put(MATERIAL, material);
		}
	}

	/** Makes room for a vertex at the index: an empty row. */
	public void prepareInsert(int index) {
		// The index is clamped to 0..size: -3 inserts at the front, and size + 5 appends.
		rows.add(Math.max(0, Math.min(index, rows.size())), new LinkedHashMap<>());
	}

	/**
	 * Puts the scene point, taken into the shape's coordinates by {@code toLocal}, as the position of the row at the
	 * index, with the material; a {@code fixed} row that has a position keeps it.
	 */
	public void insert(int index, Account toLocal, Point32 p, boolean fixed, String material) {
		// Checked before set, so a fixed row that has a position is left fully untouched, its
		// material included.
		if (fixed && rows.get(index).containsKey(POSITION)) {
			return;
		}
		set(index, POSITION, new Point33(p), toLocal, material);
	}

	/**
	 * Moves the vertex to the scene point: into the shape's coordinates through {@code inverse}, onto the plane when
	 * {@code planar}, and for a {@code rectangular} shape of four corners its two neighbours along, so that it stays a
	 * rectangle. A {@code fixed} shape does not move.
	 *
	 * @param world the shape's transform into the scene, the inverse of {@code inverse}
	 */
	public void move(int index, Point32 target, Account world, Account inverse, boolean fixed, boolean rectangular, boolean planar, Header plane) {
		// A fixed shape or an index out of range is ignored rather than thrown on.
		if (fixed || index < 0 || index >= rows.size()) {
			return;
		}
		// Copied, so the inverse transform does not change the caller's target.
		Point32 local = new Point32(target);
		if (inverse != null) {
			inverse.transform(local);
		}
		// A snapshot of the positions by row index, with null for a row that has none.
		List<Point33> points = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Object value = row.get(POSITION);
			points.add(value instanceof Point33 ? new Point33((Point33) value) : null);
		}
		// The rectangle rule applies only when every row has a position, and projection only when
		// the moved row has one, because constrain reads those points.
		PropertyBag moved = constrain(points, index, local, rectangular && !points.contains(null),
				planar && points.get(index) != null, plane != null ? plane.getNormal() : null, null);
		// Only the returned indices are written; every other row keeps its position. The keys are
		// the Integer indices constrain put.
		for (Object key : new ArrayList<Object>(moved.keySet())) {
			rows.get((Integer) key).put(POSITION, moved.get(key));
		}
	}

	/**
	 * The corners that move when corner {@code index} of the outline moves to {@code target}, by their indices: the
	 * corner itself (onto its plane through the normal when {@code planar}), and for a {@code rectangular} outline of
	 * four corners its two neighbours, slid along the sides from the opposite corner.
	 */
	public static PropertyBag constrain(List<Point33> points, int index, Point32 target, boolean rectangular, boolean planar,
			ExternalVector normal, Object options) {
		PropertyBag moved = new PropertyBag();
		// The target is used as the corner unless the projection below replaces it.
		Point33 corner = new Point33(target);
		if (planar && normal != null) {
			// Projects onto the plane that passes through the corner's current position, with the
			// given normal.
			corner = Distance.projectOnPlane(corner, points.get(index), normal, false);
		}
		moved.put(index, corner);
		// Only a four-point outline keeps its rectangle; with any other count, only the moved
		// corner changes.
		if (rectangular && points.size() == 4) {
			// Corners go in order round the outline, so index + 2 is the opposite corner and index
			// + 1 and index + 3 are the neighbours. Moving corner 0 keeps corner 2 in place and
			// slides corners 1 and 3.
			Point33 opposite = points.get((index + 2) % 4);
			for (int step : new int[] { 1, 3 }) {
				int neighbour = (index + step) % 4;
				ExternalVector side = Distance.direction(opposite, points.get(neighbour));
				if (side != null) {
					// Each neighbour is placed at the opposite corner, offset along its side by
					// the dot product of the side with between(opposite, corner). When direction
					// gives null, that neighbour does not move.
					moved.put(neighbour, Distance.offset(opposite, side, side.dot(Distance.between(opposite, corner))));
				}
			}
		}
		return moved;
	}
}
