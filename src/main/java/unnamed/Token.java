package unnamed;

/** The token of the running session. */
public class Token {
	/**
	 * One shared instance: current() always returns this same object.
	 */
	private static final Token CURRENT = new Token();

	public static Token current() {
		return CURRENT;
	}

	public static void check(Token[] tokens) {
	}

	/** Forgets the tokens. */
	public static void clear(Token[] tokens) {
		java.util.Arrays.fill(tokens, null);
	}
}
