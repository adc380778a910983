package unnamed;

import geometry.Account;
import geometry.Matrix4;
import geometry.Point3;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

/** Converts transforms and points between the scene and files; the default filter keeps them as they are. */
public class DefaultFilter {

	public static Account exportTransform(Account m) {
		return new Account(m);
	}

	public static Account importTransform(Account m) {
		return new Account(m);
	}

	public static Point33 exportPoint(Point33 p) {
		return new Point33(p);
	}

	public static Point33 importPoint(Point33 p) {
		return new Point33(p);
	}

	/** The point with its coordinates cleaned: negative zeros become zeros. */
	public static Point33 clean(Point33 p) {
		// Adding +0.0 turns -0.0 into +0.0 and leaves every other value, NaN included, unchanged.
		// It changes p in place and returns the same object.
		p.x += 0.0f;
		p.y += 0.0f;
		p.z += 0.0f;
		return p;
	}

	/** The point's place on the ground plane (x, z) as homogeneous plane coordinates. */
	public static Point32 toPlane(Point32 p) {
		// y is dropped and w is set to 1. Example: (3, 7, 5) becomes (3, 5, 1).
		return new Point32(p.x, p.z, 1.0);
	}

	/** The point in space of homogeneous plane coordinates (x, z). */
	public static Point32 fromPlane(Point32 p) {
		// The third coordinate is ignored and y becomes 0. Example: (3, 5, 1) gives (3, 0, 5).
		return new Point32(p.x, 0.0, p.y);
	}

	/** The point in the frame's coordinates; a null frame keeps it as it is. */
	public static Point3 transform(Point3 p, Frame2 frame) {
		if (frame != null) {
			frame.transform(p);
		}
		// The same object p is returned, not a copy.
		return p;
	}

	/** The matrix as text, one row a line; {@code rounded} gives 6 decimals, {@code compact} puts the rows on one line. */
	public static String format(Matrix4 m, boolean rounded, boolean compact) {
		StringBuilder sb = new StringBuilder();
		// Only three rows of three values are written. Locale.US keeps a dot as the decimal
		// separator whatever the default locale is.
		double[] row = new double[3];
		for (int i = 0; i < 3; i++) {
			m.getRow(i, row);
			if (i > 0)
				sb.append(compact ? " " : "\n");
			for (int j = 0; j < 3; j++) {
				if (j > 0)
					sb.append(' ');
				sb.append(rounded ? String.format(java.util.Locale.US, "%.6f", row[j]) : String.valueOf(row[j]));
			}
		}
		return sb.toString();
	}

	/** The scene vector of displayed coordinates. */
	public static Vector3 toInternal(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	/** The scene point of displayed coordinates. */
	public static Point32 toInternalPoint(double x, double y, double z) {
		return new Point32(x, y, z);
	}

	/** The displayed coordinates of a scene vector. */
	public static Vector3 toDisplay(double x, double y, double z) {
		return new Vector3(x, y, z);
	}

	/** The displayed coordinates of scene coordinates. */
	public static e.DisplayVector fromComponents(double x, double y, double z) {
		return new e.DisplayVector(x, y, z);
	}

	public static geometry.Matrix42 apply(geometry.Matrix42 m) {
		return new geometry.Matrix42(m);
	}

	/** Cleans the vector's coordinates: negative zeros become zeros. */
	public static void filter(Vector3 v) {
		// This changes v in place, as clean does for points.
		v.x += 0.0;
		v.y += 0.0;
		v.z += 0.0;
	}

	/** The transform of the default filter: the identity. */
	public static geometry.Matrix42 getDefault() {
		geometry.Matrix42 m = new geometry.Matrix42();
		m.setIdentity();
		return m;
	}

	/**
	 * The transform that moves the source point (the custom one, else the position) to the base point, scaling by the
	 * factors about it.
	 */
	public static geometry.Matrix42 createTransform(boolean custom, Point32 position, Vector3 customSource, Vector3 base,
			Vector3 factors, AppContext6 project, ListItem importType, ListItem exportType) {
		// Example: factors (2, 2, 2), source (1, 0, 0) and base (5, 0, 0) give m03 = 5 - 2*1 = 3.
		// The source x then maps to 2*1 + 3 = 5, which is the base.
		org.jogamp.vecmath.Tuple3d source = custom ? customSource : position;
		geometry.Matrix42 m = new geometry.Matrix42();
		m.setIdentity();
		m.m00 = factors.x;
		m.m11 = factors.y;
		m.m22 = factors.z;
		m.m03 = base.x - factors.x * source.x;
		m.m13 = base.y - factors.y * source.y;
		m.m23 = base.z - factors.z * source.z;
		return m;
	}

	/** The transform that keeps everything as it is. */
	public static final geometry.Matrix42 identity = new geometry.Matrix42();

	static {
		identity.setIdentity();
	}

	/** The point taken through the transform, as a new point; a null transform keeps it where it is. */
	public static Point32 transform(org.jogamp.vecmath.Tuple3f p, geometry.Matrix42 transform) {
		return transform(new Point32(p), transform);
	}

	/** As {@link #transform(org.jogamp.vecmath.Tuple3f, geometry.Matrix42)}. */
	public static Point32 transform(org.jogamp.vecmath.Tuple3d p, geometry.Matrix42 transform) {
		// Only the copy is moved, so p itself never changes.
		Point32 moved = new Point32(p);
		if (transform != null) {
			transform.transform(moved);
		}
		return moved;
	}
}
