package unnamed;

/** The kinds of statements a connection hands out. */
public enum StatementType {
	SIMPLE, UPDATE_DE
}
