package unnamed;

import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The shares of documents waiting for their review: a share is known by the path of the shared file. */
public class ShareHandler {

	/** The path of the shared file of the share, or null when there is none. */
	public static String lookup(String shareId) {
		// The share id is the file path itself, returned unchanged when a file exists there;
		// Paths.get throws on a malformed path.
		return shareId != null && Files.exists(Paths.get(shareId)) ? shareId : null;
	}

	/** A listener that opens again the refused document for its owner, then refreshes the application's documents. */
	public static ActionListener createListener(StoredDocument document, Document2 app) {
		// Nothing more to run afterwards.
		return createListener(document, app, () -> {
		});
	}

	/** Like {@link #createListener(StoredDocument, Document2)}, and runs {@code done} afterwards. */
	public static ActionListener createListener(StoredDocument document, Document2 app, Runnable done) {
		return event -> {
			// The file is checked before the store is refreshed, so the refresh shows its new
			// state; done runs last.
			AppContext3.getInstance().getValidationSettings().getHandler().checkFile(document);
			app.getDocumentStore().refresh();
			done.run();
		};
	}
}
