package unnamed;

import java.awt.Window;

/** Drives the program's main window. */
public class MainController implements ContextAware, EventListener {

	/** Closes every window of the program. */
	public void shutdown() {
		// Window.getWindows lists every window the program made, owned or not, not only this
		// controller's.
		for (Window window : Window.getWindows())
			window.dispose();
	}

	private Document2 document;
	private Window window;
	private ItemGuard guard;
	private ItemTable table;
	private final TreeNode2 root = new TreeNode2();

	public MainController() {
	}

	/** A controller of the window's table of the document's items. */
	public MainController(Document2 document, Window window) {
		this.document = document;
		this.window = window;
	}

	public void bind(Window window) {
		this.window = window;
	}

	/** The item whose document is kept from changes while the table is worked on. */
	public void bind(ItemGuard guard) {
		this.guard = guard;
	}

	public ItemGuard getGuard() {
		return guard;
	}

	public Window getWindow() {
		return window;
	}

	/** The root of the table's rows. */
	public TreeNode2 getTreeRoot() {
		return root;
	}

	public void setTable(ItemTable table) {
		this.table = table;
	}

	public ItemTable getTable() {
		return table;
	}

	/** Shows the rows again. */
	public void refreshTable() {
		// The table is set after construction, so a refresh before setTable does nothing.
		if (table != null)
			table.refresh();
	}

	/** Makes the item the document's selection, or empties it. */
	public void select(Object item) {
		// Anything that is not an Item gives an empty set, which clears the selection.
		java.util.Set<Item> items = item instanceof Item ? java.util.Set.of((Item) item) : java.util.Set.of();
		(document != null ? document : Document2.getInstance()).fireSelectionChanged(new SelectionEvent2(SelectionEventType.SELECTION_CHANGED, items));
	}

	/** Shows the rows again when an item of the document changed. */
	@Override
	public void onItemChanged(ModificationEvent event) {
		refreshTable();
	}

	/** Shows the rows again when an item of the program changed. */
	@Override
	public void onItemChange(SelectionEvent e) {
		refreshTable();
	}
}
