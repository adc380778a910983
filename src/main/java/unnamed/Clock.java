package unnamed;

import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Times of the running program. */
public final class Clock {

    private Clock() {
    }

    /** When the program started, in milliseconds since the epoch. */
    public static long startTime() {
        // This is the start time of the running JVM.
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** The time as date and time of day. */
    public static String formatTime(long millis) {
        // A new format is made on each call, so no SimpleDateFormat is shared between threads. The
        // default time zone is used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * The mark starts when the class is loaded, so the first logged span counts from then.
     */
    private static long mark = System.currentTimeMillis();

    /** Marks the time; with {@code log}, logs the time since the last mark. */
    public static void mark(boolean log) {
        long now = System.currentTimeMillis();
        if (log) {
            Log.logger.debug((now - mark) + " ms");
        }
        // The mark moves even when nothing is logged.
        mark = now;
    }
}
