package unnamed;

/** Keys of a project's settings. */
public final class MetaKeys {

	/** Name of the single output image. */
	public static final String OUTPUT_NAME = "outputName";

	/**
	 * No instances; the class only holds keys.
	 */
	private MetaKeys() {
	}
}
