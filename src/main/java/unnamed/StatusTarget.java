package unnamed;

/** What the status of a job is shown for. */
public interface StatusTarget {
}
