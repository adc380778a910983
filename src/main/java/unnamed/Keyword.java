package unnamed;

import java.util.Collections;
import java.util.List;

/** The keywords that open a block of a script, with the word or character that closes it. */
public enum Keyword {
	UNDEFINED("", ""),
	/**
	 * "else" ends the if block and goes on in another block of the same keyword.
	 */
	CONDITION("if", "end", "else"),
	LOOP("loop", "end"),
	INSTANTIATE("new", ""),
	PARENTHESIS("(", ")"),
	ARRAY("[", "]");

	/** A token type that no token has. */
	private static final int NO_TOKEN = -4;

	private final String symbol;
	private final String closeSymbol;
	private final List<String> nestedSymbols;

	Keyword(String symbol, String closeSymbol, String... nestedSymbols) {
		this.symbol = symbol;
		this.closeSymbol = closeSymbol;
		this.nestedSymbols = List.of(nestedSymbols);
	}

	public String symbol() {
		return symbol;
	}

	public String closeSymbol() {
		return closeSymbol;
	}

	/** The words that end this block and go on in a block of the same keyword. */
	public List<String> nestedSymbols() {
		return Collections.unmodifiableList(nestedSymbols);
	}

	/** The token type of a one-character keyword; no token has it for the others. */
	public int tokenType() {
		// A one-character symbol is its own token type; for example, "(" gives 40. Longer or empty
		// symbols give NO_TOKEN, which is negative, so it never equals a character code.
		return symbol.length() == 1 ? symbol.charAt(0) : NO_TOKEN;
	}

	public int closeTokenType() {
		return closeSymbol.length() == 1 ? closeSymbol.charAt(0) : NO_TOKEN;
	}

	/** Whether the block opens and closes on one line. */
	public boolean isSingleLine() {
		return this == PARENTHESIS || this == ARRAY;
	}
}
