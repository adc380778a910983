package unnamed;

/** The option values given to the running program (none by default). */
public class Options {
	private static final String[] values = new String[0];

	public static String[] getValues() {
		return values;
	}
}
