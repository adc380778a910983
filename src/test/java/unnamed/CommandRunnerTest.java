/*
 * Tests CommandRunner's yes-or-no prompt with canned input, and its process runners against real
 * echo, sh and seq commands, so it needs a Unix-like system.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class CommandRunnerTest {

    private static ByteArrayInputStream input(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void promptTakesTheDefaultOnEmptyAnswerAndGivesUpAfterRetries() throws Exception {
        PrintStream out = new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8);
        // An empty answer takes the default, here true.
        assertTrue(CommandRunner.promptYesNo("Go?", true, out, input("\n")));
        // With no default, empty answers are not accepted; after the three given lines the prompt
        // gives up and returns false.
        assertFalse(CommandRunner.promptYesNo("Go?", null, out, input("\n\n\n")));
    }

    @Test
    void runsAProcessAndReturnsItsOutputAndExitCode() {
        StringWriter output = new StringWriter();
        assertEquals(0, CommandRunner.execWithOutput(output, "echo", "hello"));
        assertEquals("hello", output.toString().trim());
        // The exit code of the process is returned as is, here 3.
        assertEquals(3, CommandRunner.execWithOutput(new StringWriter(), "sh", "-c", "exit 3"));
        // A program that cannot be started gives 999 instead of an exception.
        assertEquals(999, CommandRunner.execWithOutput(new StringWriter(), "/no/such/program"));

        StringBuilder lines = new StringBuilder();
        // seq writes 100000 lines; the last line must arrive in the builder and the run must
        // finish within 60 seconds.
        assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(60), () -> CommandRunner.execLegacy("seq 1 100000", lines)));
        assertTrue(lines.toString().trim().endsWith("100000"));
    }
}
