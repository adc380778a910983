package unnamed;

/** A detection job that status effects report on; it can be cancelled. */
public class Listener implements StatusTarget {

	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}
}
