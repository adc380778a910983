package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The documents submitted for review that the application knows, by the path of their file, with their notifications. */
public class DocumentStore {

	private final Map<Path, StoredDocument> documents = new LinkedHashMap<>();
	private final Map<StoredDocument, ErrorReporter> widgets = new HashMap<>();

	/** The stored document of the file, or null. */
	public StoredDocument find(Path path) {
		return documents.get(path);
	}

	/** Keeps the document. */
	public void save(StoredDocument document) {
		document.setStored(true);
		documents.put(document.getPath(), document);
	}

	/** Keeps the document as it was changed now. */
	public void update(StoredDocument document) {
		document.setModified(new Date());
		save(document);
	}

	/** Ties the notification shown for the document to it. */
	public void bind(StoredDocument document, ErrorReporter widget) {
		widgets.put(document, widget);
	}

	public void bind(StoredDocument document, ItemState state) {
		document.setItemState(state);
	}

	/** Marks deleted the documents whose file is gone. */
	public void refresh() {
		for (StoredDocument document : new ArrayList<>(documents.values()))
			if (!Files.exists(document.getPath()))
				document.setItemState(ItemState.DELETED);
	}

	/** Takes the user's answer to a notification: subscribe keeps the document, ignore forgets it, update reads it again. */
	public void apply(StoredDocument document, ActionResult result) {
		switch (result) {
		case SUBSCRIBE:
			save(document);
			break;
		case IGNORE:
			documents.remove(document.getPath());
			widgets.remove(document);
			break;
		case UPDATE:
			document.reset();
			document.setItemState(ItemState.UP_TO_DATE);
			break;
		default:
			break;
		}
	}
}
