package unnamed;

/** An error in a script, at a line. */
public class ParseError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int line;

	/**
	 * The line is kept apart from the message so that it can be read back on its own.
	 */
	public ParseError(String message, int line) {
		super(message);
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
