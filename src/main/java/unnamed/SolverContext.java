package unnamed;

/** What a solver works in: the document its output goes to. */
public class SolverContext {

	/**
	 * Final, so a context always works in the document it was made with.
	 */
	public final Document2 document;

	public SolverContext(Document2 document) {
		this.document = document;
	}
}
