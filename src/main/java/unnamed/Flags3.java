package unnamed;

/** The debug values of the scene items; null when none is set. */
public class Flags3 {

	public static int[] get() {
		// Always null, so callers must handle having no debug values.
		return null;
	}
}
