package unnamed;

/** What came of parsing a part of a script. */
public enum ParseResult {
	/** The part was parsed. */
	SUCCESS,
	/** The part is wrong; parsing stops. */
	FAILED,
	/** The part is not one the parser was asked for. */
	UNHANDLED,
	/** The block goes on in a nested block of the same keyword. */
	STEP_IN
}
