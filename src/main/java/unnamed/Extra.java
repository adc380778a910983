package unnamed;

/** An extra setting of the program's dialogs. */
public class Extra extends ArrayUtils {

	/**
	 * One shared instance: current() always gives the same object.
	 */
	private static final Extra CURRENT = new Extra();

	/** The extra setting in use. */
	public static Extra current() {
		return CURRENT;
	}
}
