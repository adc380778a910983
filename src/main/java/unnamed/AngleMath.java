package unnamed;

import geometry.Account;
import geometry.Locatable;
import geometry.Matrix4;
import geometry.Matrix42;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

/** Transformation matrices: identity, inverse, product, rotation between two, and their text rows. */
public class AngleMath {

	/** An identity transform. */
	public static Matrix42 newTransform() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	/** Sets the rotation part of the transform. */
	public static void applyMatrix(Matrix42 transform, Matrix4 rotation) {
		transform.setRotationScale(rotation);
	}

	/** Sets the translation part of the transform. */
	public static void applyLocation(Matrix42 transform, Locatable location) {
		transform.setTranslation(new org.jogamp.vecmath.Vector3d(location.getX(), location.getY(), location.getZ()));
	}

	/** A zero matrix, to be filled row by row with {@link #parseRow}. */
	public static Account create() {
		return new Account();
	}

	public static Account identity() {
		Account m = new Account();
		m.setIdentity();
		return m;
	}

	public static Account inverse(Account m) {
		Account r = new Account(m);
		r.invert();
		return r;
	}

	/** Returns a * b. */
	public static Account multiply(Account a, Account b) {
		Account r = new Account();
		r.mul(a, b);
		return r;
	}

	/** The rotation that turns the orientation of {@code from} into that of {@code to}. */
	public static AxisAngle4d rotationBetween(Account from, Account to) {
		Matrix3d a = new Matrix3d();
		Matrix3d b = new Matrix3d();
		from.getRotationScale(a);
		to.getRotationScale(b);
		// The inversion fails on a singular matrix, such as one with a zero scale.
		a.invert();
		// b becomes to * from⁻¹, the rotation that, applied after from, gives to.
		b.mul(a);
		AxisAngle4d r = new AxisAngle4d();
		r.set(b);
		return r;
	}

	/** The matrix as text: one line a row, the values separated by spaces. */
	public static String format(org.jogamp.vecmath.Matrix4d m) {
		StringBuilder sb = new StringBuilder();
		double[] row = new double[4];
		for (int i = 0; i < 4; i++) {
			m.getRow(i, row);
			if (i > 0)
				sb.append('\n');
			// Doubles are written with Double.toString, which Double.parseDouble in parseRow reads
			// back to the same value.
			sb.append(row[0]).append(' ').append(row[1]).append(' ').append(row[2]).append(' ').append(row[3]);
		}
		return sb.toString();
	}

	/** Puts the values of one row into the next row of {@code m} that no line has filled yet. */
	public static void parseRow(String[] values, Account m) {
		// A fifth and any later line is ignored, because filledRows counts the rows already set.
		if (m.filledRows == 4)
			return;
		double[] row = new double[4];
		// Values missing from a short line stay 0, and values after the fourth are dropped. A
		// value that is not a number throws NumberFormatException.
		for (int j = 0; j < 4 && j < values.length; j++)
			row[j] = Double.parseDouble(values[j].trim());
		m.setRow(m.filledRows++, row);
	}

	/**
	 * The transform that scales by (1 + {@code scale}) times ({@code sx}, {@code sy}, {@code sz}) about the pivot
	 * ({@code px}, {@code py}, {@code pz}), turns by the angles {@code rx}, {@code ry}, {@code rz} (radians, R = Rz * Ry * Rx)
	 * and then shifts by ({@code tx}, {@code ty}, {@code tz}).
	 */
	public static Matrix42 compose(double tx, double ty, double tz, double scale, double px, double py, double pz,
			double rx, double ry, double rz, double sx, double sy, double sz) {
		Matrix3d r = new Matrix3d();
		Matrix3d t = new Matrix3d();
		r.rotZ(rz);
		t.rotY(ry);
		r.mul(t);
		t.rotX(rx);
		r.mul(t);
		// From here t becomes the scale, so r = Rz * Ry * Rx * S and the scale is applied before
		// the turn.
		t.setZero();
		t.m00 = (1 + scale) * sx;
		t.m11 = (1 + scale) * sy;
		t.m22 = (1 + scale) * sz;
		r.mul(t);
		org.jogamp.vecmath.Vector3d p = new org.jogamp.vecmath.Vector3d(px, py, pz);
		org.jogamp.vecmath.Vector3d rp = new org.jogamp.vecmath.Vector3d(p);
		r.transform(rp);
		Matrix42 m = new Matrix42();
		// The translation t + p - R*p keeps the pivot at p + t. For example, with no turn, scale 1
		// (factor 2) and pivot (1,0,0), R*p is (2,0,0), so the pivot maps to (1,0,0) + t.
		m.set(r, new org.jogamp.vecmath.Vector3d(tx + px - rp.x, ty + py - rp.y, tz + pz - rp.z), 1);
		return m;
	}

	public static Matrix42 invert(Matrix42 m) {
		Matrix42 r = new Matrix42();
		r.invert(m);
		return r;
	}

	/** The inverse of an affine map of the plane. */
	public static Matrix4 invertAffine(Matrix4 m) {
		Matrix4 r = new Matrix4();
		r.invert(m);
		return r;
	}

	/** The matrix as text: one line a row, the values separated by spaces. */
	public static String describe(Matrix42 m) {
		return format(m);
	}

	/** The angles about x, y and z (radians) of the rotation R = Rz * Ry * Rx. */
	public static double[] toAngles(e.Rotation m) {
		// Clamped because rounding can push m20 just past ±1, and asin would then give NaN.
		double y = Math.asin(Math.max(-1, Math.min(1, -m.m20)));
		if (Math.abs(m.m20) < 0.999999)
			return new double[] { Math.atan2(m.m21, m.m22), y, Math.atan2(m.m10, m.m00) };
		// Near m20 = ±1 (y = ∓π/2), x and z turn about the same axis. z is then set to 0 and the
		// whole turn is put into x.
		return new double[] { Math.atan2(-m.m12, m.m11), y, 0 };
	}

	/** The x of the point (x, y, z) (w = 1) or vector (w = 0) taken through the transform; null is no transform. */
	public static double transformX(double x, double y, double z, double w, Account m) {
		return m == null ? x : m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	/** The y, as {@link #transformX}. */
	public static double transformY(double x, double y, double z, double w, Account m) {
		return m == null ? y : m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	/** The z, as {@link #transformX}. */
	public static double transformZ(double x, double y, double z, double w, Account m) {
		return m == null ? z : m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}

	/** The transform whose axes are the three vectors and whose origin is the point. */
	public static Matrix42 toMatrix(geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z, geometry.Point32 origin) {
		Matrix42 m = new Matrix42();
		m.setColumn(0, x.x, x.y, x.z, 0);
		m.setColumn(1, y.x, y.y, y.z, 0);
		m.setColumn(2, z.x, z.y, z.z, 0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}

	/** The product of the matrices, in order. */
	public static Account multiply(Account[] matrices) {
		// Starts from the identity, so an empty array gives the identity. Each
		// right-multiplication keeps the first matrix leftmost.
		Account r = identity();
		for (Account m : matrices)
			r.mul(m);
		return r;
	}

	/** Writes the sixteen values of the matrix. */
	public static void write(Account m, java.io.DataOutputStream out, int version, int options) throws java.io.IOException {
		// Written row by row, in the same order that read takes them back.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				out.writeDouble(m.getElement(i, j));
	}

	/** Reads a matrix written by {@link #write}; null when {@code optional} and it is all zero. */
	public static Account read(java.io.DataInputStream in, boolean optional) throws java.io.IOException {
		Account m = new Account();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				m.setElement(i, j, in.readDouble());
		// Only an all-zero matrix becomes null. An identity or any other matrix is returned.
		return optional && m.equals(new Account()) ? null : m;
	}

	/** The product of the matrices, the first one leftmost. */
	public static Matrix42 compose(Matrix42... matrices) {
		// As with the array version, no factors give the identity.
		Matrix42 m = new Matrix42();
		m.setIdentity();
		for (Matrix42 factor : matrices) {
			m.mul(factor);
		}
		return m;
	}

	/** An identity matrix of a placement. */
	public static e.Transform newMatrix() {
		e.Transform m = new e.Transform();
		m.setIdentity();
		return m;
	}

	/** An identity frame: the same as {@link #newTransform()}. */
	public static Matrix42 newFrame() {
		return newTransform();
	}

	/** The transform of a text file written by {@link #format}: one line a row, the values separated by spaces. */
	public static Matrix42 fromPath(java.nio.file.Path path) {
		Account m = create();
		try {
			for (String line : java.nio.file.Files.readAllLines(path)) {
				// Blank lines are skipped. With fewer than four rows, the rest stay zero.
				if (!line.isBlank())
					parseRow(line.trim().split("\\s+"), m);
			}
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return new Matrix42(m);
	}

	public static Account invert(Account m) {
		return inverse(m);
	}

	/** The unit vector of the angles (x: around the z axis from the x axis, y: up from the xy plane), into {@code out}. */
	public static void toVector(geometry.Angles2 angles, geometry.Point32 out) {
		// For example, angles (0, 0) give (1, 0, 0), and y = π/2 gives (0, 0, 1) for any x.
		out.set(Math.cos(angles.y) * Math.cos(angles.x), Math.cos(angles.y) * Math.sin(angles.x), Math.sin(angles.y));
	}
}
