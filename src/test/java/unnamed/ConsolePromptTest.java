/*
 * Tests ConsolePrompt on the console by swapping System.in and System.out for in-memory streams.
 * Both are restored in finally blocks so later tests see the real console.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class ConsolePromptTest {

	@Test
	void printsTheMessageAndWaitsForTheUser() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// One empty line is the only user input; it lets execute return after printing.
			System.setIn(new ByteArrayInputStream("\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			new ConsolePrompt().execute(new PlainMessage("Continue?"), new PlainMessage("The disk is full."), Severity.ERROR, null);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Both the details text and the message must appear in what was printed.
		assertTrue(printed.toString().contains("The disk is full."));
		assertTrue(printed.toString().contains("Continue?"));
	}

	@Test
	void aQuestionAtTheEndOfTheInputIsAnsweredNo() {
		InputStream in = System.in;
		PrintStream out = System.out;
		try {
			// An empty stream means end of input at once. askYesNo must answer false, and the
			// 30-second limit turns a prompt that kept waiting into a failure instead of a hang.
			System.setIn(new ByteArrayInputStream(new byte[0]));
			System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(30),
					() -> new ConsolePrompt().askYesNo(new PlainMessage("Delete?"), null, Severity.WARNING)));
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
	}
}
