package unnamed;

/** A feature was asked for that the licence does not allow. */
public class LicenseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * No message: the type alone says the licence refused a feature.
	 */
	public LicenseException() {
		super();
	}
}
