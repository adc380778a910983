package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A selection of documents and items, the context that their menus and panes act on. */
public abstract class BaseItemList implements Joiner, Context2 {

	/** All the selected elements, the documents among them, and the items among them. */
	protected final List<Container2> nodes;
	protected final List<Document3> documents = new ArrayList<>();
	protected final List<Item> items = new ArrayList<>();

	/**
	 * Keeps the given list itself as the nodes, not a copy; a node that is both a document and an
	 * item goes into both lists, and any other node into neither.
	 */
	protected BaseItemList(List<Container2> list) {
		nodes = list;
		for (Container2 node : list) {
			if (node instanceof Document3)
				documents.add((Document3) node);
			if (node instanceof Item)
				items.add((Item) node);
		}
	}

	/** The entries of the selection's context menu. */
	public abstract Collection<MenuEntry> createMenuItems(ActionContext context);

	@Override
	public List<MenuEntry> buildMenuItems(ActionContext context) {
		// A new list on each call, so a caller may add to it without touching what createMenuItems
		// gave.
		return new ArrayList<>(createMenuItems(context));
	}
}
