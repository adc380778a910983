package unnamed;

/** Switches of the OpenCL and scene work. */
public final class opencl {

	/** Logs the scene elements' changes. */
	public static boolean DEBUG;

	/**
	 * No instances: the class only holds the static switch.
	 */
	private opencl() {
	}
}
