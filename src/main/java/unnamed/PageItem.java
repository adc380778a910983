package unnamed;

/** A page of a model's page list: a point item, below a parent page or at the top. */
public class PageItem {

	/**
	 * Null for a page at the top of the list.
	 */
	private final PageItem parent;
	private final PointStore store;
	/**
	 * A new page starts unselected.
	 */
	private boolean selected;

	public PageItem(PageItem parent, PointStore store) {
		this.parent = parent;
		this.store = store;
	}

	public PageItem getParent() {
		return parent;
	}

	public PointStore getStore() {
		return store;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
