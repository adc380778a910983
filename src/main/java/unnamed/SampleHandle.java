package unnamed;

/** One weighted sample of a {@link DurationStats}, started when it is made; stop() records its duration. */
public class SampleHandle implements Stoppable {
    private final DurationStats stats;
    private final int index;
    /**
     * Timing starts when the handle is made.
     */
    private final long startNanos = System.nanoTime();

    public SampleHandle(DurationStats stats, int index) {
        this.stats = stats;
        this.index = index;
    }

    @Override
    public void stop() {
        // The duration in nanoseconds since construction; a second stop overwrites the first.
        stats.durations[index] = System.nanoTime() - startNanos;
    }
}
