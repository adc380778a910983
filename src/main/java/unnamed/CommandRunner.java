/*
 * Console helpers for a yes/no prompt with a bounded number of retries, byte-wise key and line
 * readers on a raw InputStream, and wrappers that start external processes and return their exit
 * codes. promptYesNo reads each answer through readLine, and prompt hands off to waitForKey with
 * System.out. exec2 and execWithOutput both go through execInDirectory, which uses ProcessBuilder,
 * while execLegacy uses Runtime.exec. All user-facing text comes from the messages table that the
 * static initializer fills when the class loads. A static Marker array is shared through setState
 * and getState.
 */
package unnamed;

import annotations.Nullable;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class CommandRunner {
    /**
     * Number of invalid answers promptYesNo accepts before it gives up.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * yes is the default answer, and null means there is none; the result comes from the parsed
     * answer, and an EOFException from readLine propagates when the stream ends.
     */
    public static boolean promptYesNo(String prefix, Boolean yes, PrintStream stream, InputStream reader) throws IOException {
        int retries = MAX_RETRIES;
        String result = messages[5];
        // The hint printed after the prefix depends on whether a default exists and which one it
        // is.
        if(yes != null) result = yes ? messages[3] : messages[15];

        while (true) {
            // retries starts at 3 and drops after each bad answer (3, 2, 1, then 0), so the third
            // bad answer leads here and returns false whatever the default is.
            if (retries <= 0) {
                stream.println(messages[13]);
                if (Marker.current() == null) {
                    setState(new Marker[1]);
                }
                return false;
            }
            stream.println(prefix + " " + result + messages[8]);
            String line = readLine(reader);
            // Lowercasing makes matching case-insensitive, while the error echo below still prints
            // the line as typed.
            String answer = line.toLowerCase();
            // Dispatches on the answer's hash code, then confirms with an exact comparison.
            switch (answer.hashCode()) {
                case 0:
                    // An empty answer takes the default only when one was given; with a null
                    // default it counts as invalid and uses up a retry.
                    if (answer.equals("") && yes != null) return yes;
                    break;
                case 110:
                    if (answer.equals("")) return false;
                    break;
                case 111:
                    if (answer.equals("")) return true;
                    break;
                case 121:
                    if (answer.equals("")) return true;
                    break;
                case 3521:
                    if (answer.equals(messages[2])) return false;
                    break;
                case 109261:
                    if (answer.equals(messages[12])) return false;
                    break;
                case 110403:
                    if (answer.equals(messages[9])) return true;
                    break;
                case 119527:
                    if (answer.equals(messages[6])) return true;
                    break;
                default:
                    break;
            }
            // Reached for any unmatched answer: it echoes the input, repeats the default if there
            // is one, and shows the remaining count.
            stream.println(messages[14] + line + messages[0]);
            if (yes != null) {
                stream.println(messages[16] + (yes ? messages[7] : messages[4]));
            }
            // The count is printed before the decrement, so the first error shows 3.
            stream.println(retries + messages[1]);
            retries--;
        }
    }

    /**
     * Filled once by the static block below; code reads fixed positions in it, so entries must
     * keep their order.
     */
    private static final String[] messages;

    // Decodes the message table from two strings of length-prefixed segments.
    static {
        // All 17 slots are pre-filled with empty strings so that unused slots are never null.
        String[] decoded = new String[17];
        int count = 0;
        setState(new Marker[1]);
        String encoded = "";
        int encodedLength = encoded.length();
        // split is the length of the next segment; the first length is set here, and each later
        // one is read from the character that follows a segment.
        int split = 66;
        int spinner = -1;
        int uniqueKey = 125;
        boolean secondPart = false;

        java.util.Arrays.fill(decoded, "");
        while(true) {
            if (encodedLength == 0) { break; }
            // Steps past the length character (or from -1 to 0 at the start) to the first
            // character of the segment.
            spinner++;
            char[] arr = encoded.substring(spinner, spinner + split).toCharArray();
            for (int i = 0; i < arr.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 103;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                // XOR with uniqueKey ^ mask, where mask cycles through seven values by position
                // within the segment; XOR with the same value restores the characters.
                arr[i] = (char) (arr[i] ^ (uniqueKey ^ mask));
            }
            decoded[count++] = new String(arr).intern();
            spinner += split;
            if (spinner < encodedLength) {
                split = encoded.charAt(spinner);
            } else if (!secondPart) {
                encoded = "";
                encodedLength = encoded.length();
                split = 3;
                spinner = -1;
                uniqueKey = 48;
                secondPart = true;
            } else {
                break;
            }
        }
        messages = decoded;
    }

    /**
     * Prints the instruction to System.out and waits for a single key.
     */
    public static boolean prompt(InputStream reader, String instruction) {
        return waitForKey(reader, instruction, System.out);

    }

    public static boolean waitForKey(InputStream reader, String instruction, final PrintStream stream) {
        // printf treats the instruction as a format string, so any % in it is read as a format
        // specifier.
        stream.printf(instruction);
        try {
            final int c = reader.read();
            // After a '\r' it reads one more byte to consume the '\n' of a CRLF pair; end of
            // stream (-1) still returns true.
            if(c == '\r') reader.read();
        } catch(IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
        return true;
    }
    /** Reads characters until a newline and returns the trimmed line; EOFException at the end of the stream. */
    public static String readLine(final InputStream reader) throws IOException {
        // If getState() was null on entry, Marker.setMarkers receives a new four-element array
        // just before the line is returned.
        Marker[] markers = getState();
        StringBuilder sb = new StringBuilder();
        while(true) {
            final int c = reader.read();
            if(c != -1) {
                if(((char) c) == '\n') {
                    String line = sb.toString().trim();
                    if(markers == null) Marker.setMarkers(new Marker[4]);
                    return line;
                }
                else sb.append((char) c);
            }
            else throw new EOFException();
            Thread.yield();
        }
    }

    public static int exec2(String... args) {
        return execInDirectory(null, null, args);
    }

    public static int execWithOutput(final StringWriter writer, String... args) {
        return execInDirectory(writer, null, args);
    }
    /** Executes a generic CLI command, and optionally appends terminal output to writer. */
    public static int execInDirectory(@Nullable StringWriter writer, @Nullable File directory, String... args) {
        List<String> command = new ArrayList<>(args.length);
        // Null arguments are dropped, so callers can pass optional arguments as null.
        for(String arg : args) if(arg != null) command.add(arg);
        Log.logger.debug(messages[11], command);
        try {
            ProcessBuilder builder = new ProcessBuilder().command(command);
            // With no writer, the child shares this JVM's standard streams; with one, its output
            // is piped back to be read.
            if(writer == null) builder.inheritIO();
            if(directory != null) builder.directory(directory);
            // Merging stderr into stdout sends both to the writer through a single pipe.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            // Output is read to the end, as UTF-8, before waitFor, so the child cannot block on a
            // full pipe.
            if(writer != null) writer.append(IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8));
            return process.waitFor();
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        } catch (InterruptedException e) {
            Log.logger.error(Log.describe(e));
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
        // Returned after an IOException or an interruption, instead of an exit code.
        return 999;
    }
    /** Runs a command, appends its output to buffer and returns the exit code. */
    @Deprecated
    public static int execLegacy(final String command, StringBuilder buffer) {
        // Stays -2 if exec or reading fails.
        int exitCode = -2;
        try {
            // Runtime.exec(String) splits the command on whitespace, so quotes do not group
            // arguments.
            Process process = Runtime.getRuntime().exec(command);
            final InputStream is = process.getInputStream();
            char c;
            while((c = (char) is.read()) != '\uffff') buffer.append(c);
            is.close();
            exitCode = process.waitFor();
            return exitCode;
        } catch (Exception e) {
            Log.logger.error(messages[10] + e.getMessage() + "\n" + e.getStackTrace());
        }
        return exitCode;
    }

    public static void setState(Marker[] state) {
        CommandRunner.state = state;
    }

    public static Marker[] getState() {
        return state;
    }

    /**
     * Process-wide state shared by every caller of setState and getState.
     */
    private static Marker[] state;
}
