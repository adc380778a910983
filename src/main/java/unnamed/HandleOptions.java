package unnamed;

/** How a drag of the transform handle moves what it holds: constrained to the handle's axes or freely. */
public class HandleOptions {
	/**
	 * Fixed when made; changing the mode takes a new object.
	 */
	public final boolean constrained;

	public HandleOptions(boolean constrained) {
		this.constrained = constrained;
	}
}
