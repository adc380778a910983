package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The solver of the scene's constraints. It fits a sphere being drawn to the points of its project's target: the
 * points within the tolerance of its surface give the size and place it snaps to.
 */
public class ConstraintSolver {

	/** Writes the solver's traces to the console. */
	public static boolean DEBUG;

	private static String[] entries;

	/**
	 * Copy-on-write, so listeners can be added or cleared while a fit is notifying them.
	 */
	private final List<ConstraintListener> listeners = new CopyOnWriteArrayList<>();
	private boolean active;
	private double tolerance;

	/** The entries the solver holds; null unless it holds some. */
	public static String[] getEntries() {
		return entries;
	}

	/** The distance from the surface within which points count for a sphere of the radius. */
	public static double toleranceFor(double radius) {
		// Ten percent of the radius, never under MIN_LENGTH: radius 0.5 gives 0.05 and radius
		// 0.005 gives 0.001.
		return Math.max(Constants.MIN_LENGTH, 0.1 * radius);
	}

	public void addListener(ConstraintListener listener) {
		listeners.add(listener);
	}

	public boolean isActive() {
		return active;
	}

	/** How far, from 0 to 1, the last fit moved the surface within the tolerance. */
	public double getProgress(double value) {
		// Tolerance 0.05 and value -0.02 give 0.4; changes beyond the tolerance give 1, and a zero
		// tolerance gives 0.
		return tolerance <= 0.0 ? 0.0 : Math.min(1.0, Math.abs(value) / tolerance);
	}

	/** Stops the solver and forgets its listeners. */
	public void dispose() {
		active = false;
		listeners.clear();
	}

	/**
	 * Fits the sphere at {@code center} to the target points within {@code tolerance} of its surface; the axes
	 * flagged in {@code constraints} keep the centre's coordinate. A fit that changes the radius by less than
	 * {@code snap} keeps the radius. The listeners get the new radius and the box around the fitted sphere; the
	 * sphere, as the selected items, is linked to the target in {@code links}.
	 */
	public void attach(Point32 center, double radius, double tolerance, double snap, AppContext6 project, Selection2 system,
			boolean[] constraints, Map<LinkRegistry, LinkRegistry> links, boolean keep) {
		// The solver is marked active and keeps the tolerance even when there is no target and
		// nothing is fitted.
		active = true;
		this.tolerance = tolerance;
		Material2 material = project != null ? project.getMaterial() : null;
		ShapeSource target = material != null ? material.getTarget() : null;
		if (target == null) {
			return;
		}
		List<Sample> near = new ArrayList<>();
		target.forEachSample(s -> {
			double d = Math.sqrt((s.x - center.x) * (s.x - center.x) + (s.y - center.y) * (s.y - center.y) + (s.z - center.z) * (s.z - center.z));
			// Points on either side of the surface count: radius 1 with tolerance 0.1 keeps points
			// 0.9 to 1.1 from the centre.
			if (Math.abs(d - radius) <= tolerance) {
				near.add(s);
			}
		});
		// Without a fit the listeners are not told anything.
		FitResult fit = CurveFitter.refine(center, radius, near, constraints);
		if (fit == null) {
			return;
		}
		double[] r = fit.getResult();
		// r[3] is used as the fitted radius: with radius 1 and snap 0.005, 1.003 stays 1 but 1.01
		// is taken.
		double fitted = Math.abs(r[3] - radius) < snap ? radius : r[3];
		if (DEBUG) {
			Console2.INSTANCE.log(near.size() + " " + fitted);
		}
		Header frame = new Header();
		frame.setOrigin(new Point32(r[0], r[1], r[2]));
		// All three sizes of the box are the fitted radius, placed at the fitted centre.
		CuboidSolid box = CuboidSolid.create(frame, project, fitted, fitted, fitted);
		// keep skips recording the link.
		if (links != null && !keep) {
			links.put(new LinkRegistry(String.valueOf(Selection.getInstance().selectedItems)), new LinkRegistry(String.valueOf(target)));
		}
		for (ConstraintListener l : listeners) {
			// setValue comes first, so a listener reading getValue inside sizeChanged sees the new
			// change.
			l.setValue(fitted - radius);
			l.sizeChanged(fitted);
			l.shapeChanged(box);
		}
	}
}
