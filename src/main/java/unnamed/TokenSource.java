package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * The tokens of a script: words, quoted texts, the characters {@code ( ) [ ] , / =} and line ends; {@code #}
 * starts a comment.
 */
public class TokenSource extends StreamTokenizer implements Closeable {

	private final Reader reader;

	public TokenSource(Reader reader) {
		super(reader);
		this.reader = reader;
		// Every character starts ordinary, so only the classes below apply; digits are word
		// characters, so numbers come back as words.
		resetSyntax();
		wordChars('a', 'z');
		wordChars('A', 'Z');
		wordChars('0', '9');
		wordChars(128, 0xffff);
		wordChars('_', '_');
		wordChars('.', '.');
		wordChars('-', '-');
		// Control characters and the space are blanks.
		whitespaceChars(0, ' ');
		quoteChar('"');
		commentChar('#');
		// Line ends come back as TT_EOL tokens.
		eolIsSignificant(true);
	}

	@Override
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
		}
	}
}
