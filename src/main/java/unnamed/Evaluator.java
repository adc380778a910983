package unnamed;

/** Evaluates a named expression with its parameters. */
public interface Evaluator {

	/**
	 * Gives the value of the expression named by key; params may be empty.
	 */
	Object evaluate(String key, String... params);
}
