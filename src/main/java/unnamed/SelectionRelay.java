package unnamed;

/** Shows the items the document selects in a view. */
public class SelectionRelay implements ContextAware {

	private final Preferences view;

	public SelectionRelay(Preferences view) {
		this.view = view;
	}

	@Override
	public void onSelectionEvent(SelectionEvent2 event) {
		// Takes the project in force from AppContext4 at the time of each event.
		view.onItemsSelected(event.getItems(), AppContext4.getProject(), false);
	}
}
