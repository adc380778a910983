package unnamed;

/** Elapsed times as text. */
public final class TimeFormat {

    private TimeFormat() {
    }

    /** The time since the given start (milliseconds) in whole seconds, such as {@code 1h 02m 03s}. */
    public static String formatRoundedSeconds(long start) {
        // Rounded to the nearest second: 1 499 ms gives 1s, 1 500 gives 2s. 3 723 s gives "1h 02m
        // 03s".
        long seconds = Math.round((System.currentTimeMillis() - start) / 1000.0);
        if (seconds >= 3600) {
            return String.format("%dh %02dm %02ds", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        if (seconds >= 60) {
            return String.format("%dm %02ds", seconds / 60, seconds % 60);
        }
        return seconds + "s";
    }
}
