package unnamed;

/** Handles the program's events for the panels that are given it. */
public class EventHandler {
}
