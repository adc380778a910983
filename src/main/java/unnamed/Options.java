package unnamed;

/** The option values given to the running program (none by default). */
public class Options {
	/**
	 * Shared and of length 0, so getValues always gives the same empty array.
	 */
	private static final String[] values = new String[0];

	public static String[] getValues() {
		return values;
	}

	/** A shape is fitted again when its points change; its count of parts may change; it is fitted to full accuracy. */
	public final boolean refit;
	public final boolean changeCount;
	public final boolean accuracy;

	public Options(boolean refit, boolean changeCount, boolean accuracy) {
		this.refit = refit;
		this.changeCount = changeCount;
		this.accuracy = accuracy;
	}
}
