/*
 * Runs the application's user prompts through a text console: messages, confirmations, yes/no
 * questions and folder selection are printed to and read from the system console when one exists,
 * and otherwise go through CommandRunner on the standard streams. Message texts and command words
 * come from a static string table built once when the class loads. After attach, two threads share
 * a bounded queue: one reads lines and queues them, the other polls the queue and dispatches each
 * trimmed command. Both loops run while the running flag is true, and stopThreads clears it and
 * interrupts both threads.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.io.Console;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.function.Supplier;

import javax.swing.Icon;

public class ConsolePrompt extends BaseInterface {
    private static final boolean enabled = true;
    private boolean running;
    /**
     * Bounded queue of raw input lines, filled by the reader thread and drained by the command
     * thread; it is created in startThreads.
     */
    private BlockingQueue<String> pending;
    /**
     * Index 0 holds the input reader and index 1 the command processor; the array stays null until
     * attach runs startThreads.
     */
    private Thread[] threads;
    private static final String[] strings;

    static {
        // decode the string table, first block with key 39, second block with key 92
        String[] decoded = new String[33];
        // count is the next free slot in the table, and index points at the character just before
        // the next segment, which is why it starts at -1.
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = 20;
        int index = -1;
        int key = 39;
        boolean lastBlock = false;
        // Every slot starts as a non-null string, so any index the loop does not reach still
        // returns a usable value.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            // Stops before any substring is taken when the current source has no characters.
            if (length == 0) { break; }
            index++;
            char[] chars = data.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position, and each one is combined with
                // the current block key, so the same source character decodes differently at
                // different offsets.
                switch (pos % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 38;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after a segment gives the next segment's length, and the loop's
            // index++ then steps past it; for example, a first segment at 0..19 puts the next
            // length at 20 and its text from 21 on.
            if ((index += partLength) < length) {
                partLength = data.charAt(index);
                continue;
            }
            // The second source is the last one, so running out of it ends the loop instead of
            // switching again.
            if (lastBlock) {
                break;
            }
            data = "";
            length = data.length();
            partLength = 4;
            index = -1;
            key = 92;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Matches each argument case-insensitively against two table words; the first match returns a
     * constructor reference, and null means no argument asked for console mode.
     */
    public static Supplier<ConsolePrompt> fromArgs(String[] args) {
        for (String arg : args) {
            if (strings[14].equalsIgnoreCase(arg)) {
                return ConsolePrompt::new;
            }
            if (strings[15].equalsIgnoreCase(arg)) {
                return ConsolePrompt::new;
            }
        }
        return null;
    }

    @Override
    public void execute(Messages message, Messages details, Severity severity, Icon icon) {
        if (details != null) {
            this.printLine(details.toString());
        }
        this.confirm(message.toString());
    }

    /**
     * With a console, any single character read counts as confirmation and end of stream does not;
     * an IOException is logged and treated as no.
     */
    private boolean confirm(String message) {
        Console console = System.console();
        if (console != null) {
            this.printLine(message);

            try {
                if (console.reader().read() != -1) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                Log.logger.error(Log.formatTrace(e));
                return false;
            }
        } else {
            return CommandRunner.waitForKey(System.in, message, System.out);
        }
    }

    /**
     * Reads up to a newline and trims the text, so a CRLF line such as "yes\r" comes back as
     * "yes". End of stream throws EOFException, which readInput uses to stop its thread.
     */
    private String readLine(String prompt) throws IOException {
        this.printLine(prompt);
        Console console = System.console();
        if (console != null) {
            this.printLine(prompt);
            StringBuilder builder = new StringBuilder();

            while (true) {
                int read = console.reader().read();
                if (read != -1) {
                    char c = (char) read;
                    if (c == '\n') {
                        return builder.toString().trim();
                    }
                    builder.append(c);
                } else {
                    throw new EOFException();
                }

                Thread.yield();
            }
        }

        return CommandRunner.readLine(System.in);
    }

    final void printLine(String message) {
        if (System.console() != null) {
            System.console().printf(strings[24], message);
            return;
        }
        System.out.println(message);
    }

    private void printText(String text) {
        if (System.console() != null) {
            System.console().printf(strings[11], text);
            return;
        }
        System.out.print(text);
    }

    @Override
    public boolean initialize() {
        // The property is set before the graphics environment is first queried; the query results
        // are discarded, and the method returns true on both paths.
        System.setProperty(strings[10], strings[7]);
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsEnvironment.isHeadless();

        if (System.console() != null) {
            this.printLine(strings[27]);
            return true;
        }

        this.printLine(strings[1]);
        return true;
    }

    @Override
    public boolean askYesNo(Messages question, Messages msgs, Severity severity) {
        if (msgs != null) {
            this.printLine(msgs.toString());
        }

        try {
            // The answer is lowercased, its hash code picks a case, and equals then checks the
            // full text, so an unrelated string that happens to share a hash still returns false.
            String answer = this.readLine(new Messages(strings[17], question).toString()).toLowerCase();
            // select by hash code first, then compare the whole answer
            switch (answer.hashCode()) {
                case 111:
                    return answer.equals("");
                case 121:
                    return answer.equals("");
                case 110403:
                    return answer.equals(strings[4]);
                case 119527:
                    return answer.equals(strings[25]);
                default:
                    return false;
            }
        } catch (IOException e) {
            this.printLine(Log.formatTrace(e));
            return false;
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    protected StatusView createSession(AppContext context, String operation, Account account) {
        return new ConsoleStatusView(this);
    }

    /**
     * Defaults to the root path of the first sorted catalog entry, or EMPTY_PATH when the catalog
     * is empty. An empty reply lists the entries and asks for a number or a path.
     */
    @Override
    protected Account selectPath(AppContext context, TariffCatalog catalog, Account account) {
        String selected = "";

        try {
            List entries = catalog.getSortedTariffs();
            Path rootPath = PathUtils.EMPTY_PATH;
            if (!CollectionUtil.isEmpty(entries)) {
                rootPath = ((InstanceEntry) entries.get(0)).getRootPath();
            }

            if (!CollectionUtil.isEmpty(rootPath)) {
                selected = this.readLine(new Messages(strings[26], rootPath).toString());
            } else {
                selected = this.readLine(new Messages(strings[18]).toString());
            }

            if ("".equalsIgnoreCase(selected)) {
                int number = 1;
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    InstanceEntry entry = (InstanceEntry) iterator.next();
                    // Entries are shown numbered from 1, so the number typed in is decremented
                    // before it is used as an index.
                    int current = number++;
                    String path = String.valueOf(entry.getRootPath());
                    this.printLine(current + strings[20] + path);
                }

                String selection = this.readLine(new Messages(strings[23]).toString());
                if (NumberUtil.isNumeric(selection)) {
                    int choice = RangeParser.parse(selection, Integer.valueOf(1)).intValue() - 1;
                    // With three entries, typing "2" gives choice 1 and picks the second entry's
                    // path. Typing "5" gives choice 4, which leaves selected empty, so the blank
                    // check below falls back to rootPath.
                    if (choice >= 0 && choice < entries.size()) {
                        selected = ((InstanceEntry) entries.get(choice)).getRootPath().toString();
                    }
                } else {
                    selected = selection;
                }
            }

            if (CollectionUtil.isBlank(selected)) {
                selected = rootPath.toString();
            }

            return Account.open(Paths.get(selected), true);
        } catch (InvalidPathException e) {
            this.printLine(strings[9] + selected + strings[21]);
            return this.selectPath(context, catalog, account);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean checkReady() {
        return super.checkReady();
    }

    @Override
    public void attach(BackgroundTask task) {
        super.attach(task);
        this.printLine(strings[6]);
        // Threads start only after the base attach and the notice, so commands are read only once
        // the task is attached.
        this.startThreads();
    }

    @Override
    public void stopThreads() {
        super.stopThreads();
        this.running = false;
        // This relies on attach having created the threads array. Interrupting wakes a thread
        // blocked in a wait, but the loops end only because running is now false.
        for (Thread thread : this.threads) {
            thread.interrupt();
        }
    }

    private void processCommands() {
        while (this.running) {
            // poll returns null at once on an empty queue, so this loop spins with yield instead
            // of blocking.
            String command = this.pending.poll();
            if (command != null) {
                this.handleCommand(command.trim());
            }

            Thread.yield();
        }
    }

    private void handleCommand(String input) {
        if (strings[5].equalsIgnoreCase(input)) {
            String version = BuildInfo.getVersionText();
            this.printLine(strings[8] + version);
            return;
        }

        if (strings[2].equalsIgnoreCase(input)) {
            SystemStatus status = Application.getInstance().getStatus();
            String summary = status.getSummary();
            this.printLine(strings[30] + summary);
            String detail = status.getDetail().toString();
            this.printLine(strings[19] + detail);
            if (!status.hasNotice()) {
                return;
            }
            this.printLine(strings[12]);
            return;
        }

        if (strings[31].equalsIgnoreCase(input)) {
            if (this.checkReady()) {
                this.confirm(strings[3]);
                return;
            }
            // When the readiness check fails, an error is shown and the process exits with status
            // 1.
            this.showError(Messages.TITLE, new Details(strings[28]), Severity.ERROR, null);
            System.exit(1);
            return;
        }

        if (strings[32].equalsIgnoreCase(input)) {
            this.printLine(strings[22]);
            return;
        }

        // Input that matches no command word is echoed back after a prefix from the table.
        this.printLine(strings[0] + input);
    }

    private void readInput() {
        while (this.running) {
            try {
                String line = this.readLine(strings[29]);
                // add throws IllegalStateException when the 100-slot queue is full, which this
                // catch block does not handle.
                this.pending.add(line);
            } catch (EOFException e) {
                return;
            } catch (IOException e) {
                Log.logger.error(Log.formatTrace(e));
            }

            Thread.yield();
        }
    }

    private void startThreads() {
        // The queue must exist before either thread starts, and running must be true before start,
        // or both loops would exit at once.
        this.pending = new ArrayBlockingQueue<>(100);
        this.threads = new Thread[2];
        this.threads[0] = new Thread(this::readInput);
        this.threads[1] = new Thread(this::processCommands);
        this.threads[0].setName(strings[13]);
        this.threads[1].setName(strings[16]);
        this.running = true;
        for (Thread thread : this.threads) {
            thread.start();
        }
    }
}
