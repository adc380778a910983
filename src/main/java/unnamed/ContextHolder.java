package unnamed;

/** Holds the page view that the display preferences apply to. */
public class ContextHolder {

	/**
	 * The view starts null, and only setView changes it.
	 */
	private PageView view;

	/** The active page view, or null. */
	public PageView getView() {
		return view;
	}

	public void setView(PageView view) {
		this.view = view;
	}
}
