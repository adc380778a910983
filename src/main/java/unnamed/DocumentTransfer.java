package unnamed;

import java.util.List;

/** Copies items and rows of documents into a row. */
public class DocumentTransfer {

	/** Copies the rows, with the items they hold, and adds the items into the target; {@code copy} false moves them instead. */
	public boolean transfer(List<Item> items, List<Document3> documents, Document3 target, boolean copy) {
		if (target == null)
			return false;
		for (Document3 document : documents) {
			if (copy)
				target.addChild(copyOf(document));
			else
				document.moveTo(target);
		}
		for (Item item : items) {
			if (copy)
				target.addItem(item);
			else
				item.moveTo(target);
		}
		// True whenever anything was given to transfer.
		return !items.isEmpty() || !documents.isEmpty();
	}

	private static Document3 copyOf(Document3 document) {
		Document3 copy = new Document3(document.getName());
		copy.setType(document.getType());
		// The copy keeps the name, kind, items and rows, but not the id, colour or other values.
		document.getItems().forEach(copy::addItem);
		document.getChildren().forEach(child -> copy.addChild(copyOf(child)));
		return copy;
	}
}
