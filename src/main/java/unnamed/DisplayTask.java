package unnamed;

import geometry.Point32;

/** Shows an entity on a page view, with an optional focus point, for the owner or else the current account. */
public class DisplayTask implements Runnable {

	private final PageView view;
	private final EntityContext entity;
	private final Object viewState;
	private final boolean newPage;
	private final Point32 focus;
	private final Account2 owner;

	public DisplayTask(PageView view, EntityContext entity, Object viewState, boolean newPage, Point32 focus,
			Account2 owner) {
		this.view = view;
		this.entity = entity;
		this.viewState = viewState;
		this.newPage = newPage;
		this.focus = focus;
		this.owner = owner;
	}

	@Override
	public void run() {
		// The current account is read when the task runs, not when it is made.
		Account2 account = owner != null ? owner : AppContext5.getInstance().getCurrentAccount();
		view.show(account, entity, focus);
		// A new page is refreshed only after the entity is shown.
		if (newPage) {
			view.refreshView();
		}
	}
}
