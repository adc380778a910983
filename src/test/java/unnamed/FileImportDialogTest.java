/*
 * Builds an import folder holding documents in three states and checks how the import dialog and
 * its table model classify, filter and import them. importFolder writes a new document. It also
 * writes and imports a sub-folder document, then overwrites that document under a new title.
 * Finally it imports a document and deletes its file, giving one NEW, one OUTDATED and one DELETED
 * row. The tests share static fields in AppConfig (checked folders and import state), so they set
 * the fields they rely on before the table is read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileImportDialogTest {

	/** An application whose import folder is the folder. */
	static AppContext3 app(Path folder) {
		// Only the import path and the category are overridden; the folder returned here is the
		// one whose documents the table lists.
		AppContext2 settings = new AppContext2() {
			@Override
			public Path getImportPath() {
				return folder;
			}

			@Override
			public String getCategory() {
				return "";
			}
		};
		return new AppContext3() {
			@Override
			public AppContext2 getSettings() {
				return settings;
			}
		};
	}

	/** Writes the document of the title into the folder under the name; gives its file. */
	static Path write(Path folder, String name, String title) {
		// The tests later find the written plan document as plan.msz, so the returned path carries
		// that extension.
		StoredDocument stored = StoredDocument.create(folder.resolve(name), DocumentType.ImportedFiles, null);
		DocumentFactory.create(null, new Document3(title), AppContext.getInstance(), name, folder, null, null, "", stored, false, "");
		return stored.getPath();
	}

	/** Takes the file's document into the application's documents, as an earlier import did. */
	static void known(AppContext3 app, Path file) {
		// Reading the file back and setting its location before importDocument makes the store
		// hold this exact version, against which a later rewrite is judged.
		Document3 document = DocumentFactory.read(file);
		document.setLocation(file.toFile());
		DocumentFactory.importDocument(null, document, app.getSettings(), app);
	}

	/** A folder with a new document, an outdated one in a sub-folder, and a known one that is gone. */
	static AppContext3 importFolder(Path folder) throws Exception {
		AppContext3 app = app(folder);
		write(folder, "plan", "plan");
		known(app, write(folder.resolve("site"), "survey", "survey"));
		// This second write reuses the same path with a new title, so the stored copy no longer
		// matches the file: the OUTDATED case.
		write(folder.resolve("site"), "survey", "survey, revised");
		Path gone = write(folder, "old", "old");
		known(app, gone);
		// Deleting after the import leaves a store entry with no file behind it: the DELETED case.
		Files.delete(gone);
		return app;
	}

	@Test
	void theDialogReviewsTheImportFolderAndImportsItsDocuments(@TempDir Path folder) throws Exception {
		AppContext3 app = importFolder(folder);
		// An empty list keeps checked folders left by another test from narrowing the rows.
		AppConfig.state.checkedFolders = new java.util.ArrayList<>();
		FileImportDialog[] dialog = new FileImportDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new FileImportDialog(app));
		AppConfig table = app.getTableModel();
		assertEquals(3, table.getRowCount());
		int[] counts = table.countByState(true);
		assertEquals(1, counts[ItemState.NEW.getIndex()]);
		assertEquals(1, counts[ItemState.OUTDATED.getIndex()]);
		assertEquals(1, counts[ItemState.DELETED.getIndex()]);

		// startImport returns a future; get blocks until the background import ends, and true is
		// its result.
		assertTrue(dialog[0].startImport().get());
		// This empty task returns only after the event-thread updates queued by the import have
		// run, so the table is read after them.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(ItemState.UP_TO_DATE, app.getDocumentStore().find(folder.resolve("plan.msz")).getItemState());
		assertNull(app.getDocumentStore().find(folder.resolve("old.msz")));
		// The deleted entry leaves the table and the other two count as up to date, so 3 rows
		// become 2.
		assertEquals(2, table.getRowCount());
		assertEquals(2, table.countByState(false)[ItemState.UP_TO_DATE.getIndex()]);
		// The dialog is closed on the event thread, where Swing expects it.
		SwingUtilities.invokeAndWait(dialog[0]::cancel);
	}

	@Test
	void keepingTheKnownDocumentsImportsOnlyTheNewOnes(@TempDir Path folder) throws Exception {
		AppContext3 app = importFolder(folder);
		AppConfig table = app.getTableModel();
		AppConfig.importState.path = folder;
		AppConfig.importState.active = true;
		// With replace off, the import takes in only the new document: the outdated and deleted
		// rows keep their states while the NEW count drops to 0.
		AppConfig.importState.replace = false;
		SwingUtilities.invokeAndWait(() -> {
			table.setFilter("", "", true, true);
			table.refresh();
		});
		assertTrue(table.startImport().get());
		SwingUtilities.invokeAndWait(() -> {
		});
		int[] counts = table.countByState(false);
		assertEquals(0, counts[ItemState.NEW.getIndex()]);
		assertEquals(1, counts[ItemState.OUTDATED.getIndex()]);
		assertEquals(1, counts[ItemState.DELETED.getIndex()]);
	}

	@Test
	void theFilterTakesTheTextTheFolderAndTheCheckedFolders(@TempDir Path folder) throws Exception {
		AppContext3 app = importFolder(folder);
		AppConfig table = app.getTableModel();
		AppConfig.importState.path = folder;
		AppConfig.importState.active = true;
		// The text "PLAN" leaves two of the three rows, and an empty text leaves all three.
		table.setFilter("", "PLAN", false, false);
		table.refresh();
		assertEquals(2, table.getRowCount());
		table.setFilter("", "", false, false);
		table.refresh();
		assertEquals(3, table.getRowCount());
		// The folder "site" narrows the rows to the one document in that sub-folder, listed under
		// its revised title.
		table.setFilter("site", "", true, false);
		table.refresh();
		assertEquals("survey, revised", table.getValueAt(0, ColumnId.nameColumn.getIndex()));
		assertEquals(1, table.getRowCount());

		// With only "site" checked and the last flag on, the new document in the root folder drops
		// out and the outdated one stays.
		AppConfig.state.checkedFolders = java.util.List.of("site");
		table.setFilter("", "", true, true);
		table.refresh();
		assertEquals(1, table.countByState(true)[ItemState.OUTDATED.getIndex()]);
		assertEquals(0, table.countByState(true)[ItemState.NEW.getIndex()]);
		// This restores an empty list so later tests see no checked folders.
		AppConfig.state.checkedFolders = new java.util.ArrayList<>();
	}
}
