package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConsolePromptTest {

	@Test
	void printsTheMessageAndWaitsForTheUser() {
		// System.in and System.out are saved and restored in finally so later tests get the real
		// streams.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// One newline answers the prompt so execute does not block.
			System.setIn(new ByteArrayInputStream("\n".getBytes()));
			System.setOut(new PrintStream(printed, true));
			new ConsolePrompt().execute(new PlainMessage("Continue?"), new PlainMessage("The disk is full."), Severity.ERROR, null);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("The disk is full."));
		assertTrue(printed.toString().contains("Continue?"));
	}
}
