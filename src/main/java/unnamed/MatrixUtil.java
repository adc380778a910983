package unnamed;

import geometry.Account;
import geometry.Matrix42;

import org.jogamp.vecmath.Matrix4d;

/** Products and inverses of transform matrices. */
public class MatrixUtil {

	/** The product of the matrices in order; null matrices count as the identity. */
	public static Matrix4d multiply(Matrix42[] matrices) {
		Matrix4d product = new Matrix4d();
		product.setIdentity();
		for (Matrix4d m : matrices) {
			if (m != null)
				product.mul(m);
		}
		return product;
	}

	public static Account invert(Account account) {
		Account inverse = new Account(account);
		inverse.invert();
		return inverse;
	}
}
