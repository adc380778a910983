package unnamed;

import geometry.Matrix42;

import org.jogamp.vecmath.Matrix4d;

/** Products and inverses of 4 by 4 transform matrices, as new matrices of the same kind. */
public final class Matrices {

	private Matrices() {
	}

	/** The product of the matrices, left to right. */
	@SafeVarargs
	@SuppressWarnings("unchecked")
	public static <T extends Matrix4d> T multiply(T... matrices) {
		// clone keeps the matrix's class, so the result is the caller's type. An empty call throws
		// ArrayIndexOutOfBoundsException.
		T result = (T) matrices[0].clone();
		for (int i = 1; i < matrices.length; i++) {
			// mul multiplies on the right, giving m0 * m1 * ... in that order.
			result.mul(matrices[i]);
		}
		return result;
	}

	/** The inverse of the matrix. */
	@SuppressWarnings("unchecked")
	public static <T extends Matrix4d> T invert(T matrix) {
		T result = (T) matrix.clone();
		result.invert();
		return result;
	}

	/** The product of the matrices in order; null matrices count as the identity. */
	public static Matrix4d multiply(Matrix42[] matrices) {
		Matrix4d product = new Matrix4d();
		// An empty or all-null array gives the identity.
		product.setIdentity();
		for (Matrix4d m : matrices) {
			if (m != null)
				product.mul(m);
		}
		return product;
	}
}
