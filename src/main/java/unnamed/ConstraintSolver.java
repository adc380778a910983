package unnamed;

/** The solver of the scene's constraints. */
public class ConstraintSolver {

	private static String[] entries;

	/** The entries the solver holds; null unless it holds some. */
	public static String[] getEntries() {
		return entries;
	}
}
