package unnamed;

/** A notice shown to the user. */
public interface Notification {
}
