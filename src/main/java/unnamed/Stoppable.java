package unnamed;

/** A running measure that is ended by {@link #stop()}. */
@FunctionalInterface
public interface Stoppable {
    void stop();
}
