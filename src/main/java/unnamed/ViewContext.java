package unnamed;

/** The view a task was started from. */
public class ViewContext {

	/**
	 * Set once at construction, so the context always names the same view.
	 */
	private final ViewHost host;

	public ViewContext(ViewHost host) {
		this.host = host;
	}

	public ViewHost getHost() {
		return host;
	}
}
