package unnamed;

/** The smallest sizes the scene's shapes keep. */
public final class Tolerance {

	/** The shortest length of a shape, in metres. */
	public static final double MIN_LENGTH = Constants.MIN_LENGTH;

	/**
	 * No instances: the class only holds the constant.
	 */
	private Tolerance() {
	}
}
