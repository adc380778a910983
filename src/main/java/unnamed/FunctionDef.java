package unnamed;

/** What a function of a script is known by. */
public interface FunctionDef {

	/**
	 * The name the function is called by in a script.
	 */
	String name();

	/** The number of arguments the function needs. */
	int arity();
}
