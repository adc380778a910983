package unnamed;

/** Handles the work of a connection. */
public class Handler {
}
