package unnamed;

/** The running program as the scene's searches see it: its account and its selection. */
public class App {

	private static final App INSTANCE = new App();

	public static App instance() {
		return INSTANCE;
	}

	/** The account the work is done in. */
	public static Account2 currentAccount() {
		return AppContext5.current().getCurrentAccount();
	}

	/** Makes the item the selection. */
	public void select(Item item) {
		Selection selection = Selection.getInstance();
		// Cleared first, so the item becomes the only one selected.
		selection.clear();
		selection.selectedItems.add(item);
	}
}
