package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * The program's log: log4j 2 loggers and the helpers that format errors and durations for it.
 */
public final class Log
{
    public static final Logger logger = LogManager.getLogger("app");
    /**
     * Both names refer to one logger; so do v and verbose.
     */
    public static final Logger LOGGER = logger;
    /** Verbose output of the tools. */
    public static final Logger v = LogManager.getLogger("app.verbose");
    public static final Logger verbose = v;
    /** Level of the messages logged with {@code logger.log(level, ...)}. */
    public static Level level = Level.INFO;
    /** Time at which the program started, in milliseconds. */
    public static final long startedAt = System.currentTimeMillis();
    /**
     * Starts equal to startedAt, but unlike it can be set again.
     */
    public static long startTime = startedAt;

    /**
     * Thread safe; the first id given is 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private Log()
    {
    }

    /** Logs to the console at the info level, for a program of its own. */
    public static void init(String name)
    {
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.setConfigurationName(name);
        builder.add(builder.newAppender("console", "Console")
                .add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d{HH:mm:ss} %-5p %m%n")));
        builder.add(builder.newRootLogger(Level.INFO).add(builder.newAppenderRef("console")));
        // Replaces the whole active configuration, including any file appender set before.
        Configurator.reconfigure(builder.build());
    }

    /** Logs into the file {@code appName.log} in the home folder; returns its path, or null if it can't be used. */
    public static Path init(Path home, String appName, Level rootLevel)
    {
        // A home of /data and appName tool give /data/tool.log.
        return resolveLogPath(home.resolve(appName + ".log"), rootLevel);
    }

    /** Logs into the given file from the given level on; returns the file, or null if it can't be used. */
    public static Path resolveLogPath(Path file, Level rootLevel)
    {
        try
        {
            ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
            builder.add(builder.newAppender("file", "File").addAttribute("fileName", file.toString())
                    .add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p [%t] %m%n")));
            builder.add(builder.newRootLogger(rootLevel).add(builder.newAppenderRef("file")));
            // Replaces the whole active configuration, including a console one set by
            // init(String).
            Configurator.reconfigure(builder.build());
            return file;
        }
        catch (RuntimeException e)
        {
            // The error goes to whatever configuration is then in effect; the caller sees only
            // null.
            logger.error(describe(e));
            return null;
        }
    }

    public static void info(String message, Object... params)
    {
        logger.info(message, params);
    }

    public static void debug(String message, Object... params)
    {
        logger.debug(message, params);
    }

    public static void warn(String message, Object... params)
    {
        logger.warn(message, params);
    }

    public static void trace(String message, Object... params)
    {
        logger.trace(message, params);
    }

    public static void error(String message, Object... params)
    {
        logger.error(message, params);
    }

    public static void error(Throwable error, String message, Object... params)
    {
        logger.error(message, params);
        // The trace is a second entry, not attached to the first.
        logger.error(stackTrace(error));
    }

    public static void logError(Throwable error, String message)
    {
        // No parameters, so braces in the message stay as written.
        error(error, message);
    }

    public static void print(String message)
    {
        // Printed to standard output as well as logged at info.
        System.out.println(message);
        logger.info(message);
    }

    /** Logs a message with the time passed since {@code start} (milliseconds). */
    public static void logElapsed(String message, long start)
    {
        // Wall-clock time, so a clock change during the task skews the result.
        logger.info(message + formatDuration(now() - start));
    }

    public static long now()
    {
        return System.currentTimeMillis();
    }

    public static int nextId()
    {
        return ids.incrementAndGet();
    }

    public static double toSeconds(long millis)
    {
        return millis / 1000.0;
    }

    /** A duration in milliseconds as text, such as {@code 1h 02m 03.004s}. */
    public static String formatDuration(long millis)
    {
        // 3_723_004 ms gives 1 h, 2 min and 3.004 s, shown as "1h 02m 03.004s"; hours have no cap.
        long hours = millis / 3_600_000L;
        long minutes = millis / 60_000L % 60;
        double seconds = millis % 60_000L / 1000.0;
        // A negative duration has no positive hours or minutes, so only its part below a minute is
        // shown, in seconds.
        if (hours > 0)
            return String.format("%dh %02dm %06.3fs", hours, minutes, seconds);
        if (minutes > 0)
            return String.format("%dm %06.3fs", minutes, seconds);
        // Under a minute: 4500 gives "4.500s"; the decimal mark follows the default locale.
        return String.format("%.3fs", seconds);
    }

    public static String format(long millis)
    {
        return formatDuration(millis);
    }

    public static String formatInterval(long from, long to)
    {
        return formatDuration(to - from);
    }

    /** The stack trace of an error as text. */
    public static String stackTrace(Throwable error)
    {
        if (error == null)
            return String.valueOf((Object) null);
        StringWriter text = new StringWriter();
        error.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String stackTraceOf(Throwable error)
    {
        return stackTrace(error);
    }

    public static String getStackTrace(Throwable error)
    {
        return stackTrace(error);
    }

    public static String trace(Throwable error)
    {
        return stackTrace(error);
    }

    public static String formatTrace(Throwable error)
    {
        return stackTrace(error);
    }

    public static String formatException(Throwable error)
    {
        return stackTrace(error);
    }

    public static String describe(Throwable error)
    {
        return stackTrace(error);
    }

    /** The message followed by the stack trace of the error. */
    public static String describe(Throwable error, String message)
    {
        // The platform's line separator comes between message and trace.
        return message + System.lineSeparator() + stackTrace(error);
    }

    public static String wrap(Throwable error)
    {
        return stackTrace(error);
    }

    public static String toText(Throwable error)
    {
        return stackTrace(error);
    }

    public static String format(Throwable error)
    {
        return stackTrace(error);
    }
}
