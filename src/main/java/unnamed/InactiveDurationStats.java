package unnamed;

/** The {@link DurationStats} used while timing is off: it measures nothing. */
public class InactiveDurationStats extends DurationStats {
    /**
     * One shared no-op; stopping it does nothing.
     */
    private static final Stoppable NONE = () -> {
    };

    InactiveDurationStats(String name, int window) {
        super(name, window);
    }

    @Override
    public Stoppable startWeighted(long weight) {
        return NONE;
    }

    @Override
    public Stoppable begin(long weight) {
        return NONE;
    }

    /**
     * Nothing was started, so there is nothing to stop.
     */
    @Override
    public void stop() {
    }
}
