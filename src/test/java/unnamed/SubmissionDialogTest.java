/*
 * Runs SubmissionDialog on the Swing event thread and checks where a submitted document is written
 * and how the AppContext3 document store records it. The user helper gives each simulated user a
 * name and points its data directory at the JUnit temporary folder. The second test chains two
 * submissions. The first is made by the owner under mandatory validation and leaves the document
 * pending and shared. The second is made by another user, who validates the document, which posts
 * one notification.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SubmissionDialogTest {

	/** A user whose workspace is the folder. */
	static AppContext user(String name, Path folder) {
		return new AppContext() {
			@Override
			public String getUserName() {
				return name;
			}

			@Override
			public String getDataDirectory() {
				return folder.toString();
			}
		};
	}

	@Test
	void aSubmittedTestDocumentIsWrittenIntoTheWorkspaceAndStored(@TempDir Path workspace) throws Exception {
		AppContext3 app = new AppContext3();
		Document3 document = new Document3("plan");
		// invokeAndWait builds and submits the dialog on the event thread and blocks until it is
		// done, so the assertions after it see the results.
		SwingUtilities.invokeAndWait(() -> {
			SubmissionDialog dialog = new SubmissionDialog(null, user("ann", workspace), document);
			dialog.submit();
		});
		Path file = Path.of(document.getUnvalidatedPath());
		assertEquals(workspace, file.getParent());
		assertEquals("plan", DocumentFactory.read(file).getName());
		StoredDocument stored = app.getDocumentStore().find(file);
		assertTrue(stored.isStored());
		assertEquals("ann", stored.getOwnerId());
		// With no validation mode set, the stored document carries no state.
		assertEquals(null, stored.getState());
	}

	@Test
	void aDocumentWaitingForItsValidationIsValidatedByAnotherUser(@TempDir Path workspace) throws Exception {
		AppContext3 app = new AppContext3();
		// Under MANDATORYVALIDATION, a submission leaves the stored document PENDING and registers
		// its path under the document's share id.
		app.getValidationSettings().setMode(ValidationMode.MANDATORYVALIDATION);
		Document3 document = new Document3("plan");
		SwingUtilities.invokeAndWait(() -> new SubmissionDialog(null, user("ann", workspace), document).submit());
		StoredDocument stored = app.getDocumentStore().find(Path.of(document.getUnvalidatedPath()));
		assertEquals(DocumentState.PENDING, stored.getState());
		assertEquals(document.getUnvalidatedPath(), ShareHandler.lookup(document.getShareId()));

		JComponent notifications = app.getNotificationArea().getComponent();
		// The four-argument constructor with true opens the stored document for another user.
		// Submitting it validates the document and adds exactly one notification.
		SwingUtilities.invokeAndWait(() -> new SubmissionDialog(null, user("bob", workspace), stored, true).submit());
		assertEquals(DocumentState.VALIDATED, stored.getState());
		assertEquals(1, notifications.getComponentCount());
		assertTrue(Files.exists(stored.getPath()));
	}
}
