package unnamed;

/** Tells a binding to show its state again. */
public class RefreshEvent {
}
