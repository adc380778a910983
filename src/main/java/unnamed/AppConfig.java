package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The program's configuration shared by its import windows; an instance is the table of the import window: the
 * documents of the import folder measured against the documents the application knows.
 */
public class AppConfig extends AbstractTableModel {

	/** What the user chose in the import windows. */
	public static class State {
		/** The folders checked for the import. */
		public List<String> checkedFolders = new ArrayList<>();
	}

	public static final State state = new State();

	private static int flags;

	/** The configuration's switches; none are set in normal use. */
	public static int getFlags() {
		return flags;
	}

	private static AppConfig instance;

	/** The configuration of the running application, made on first use. */
	public static synchronized AppConfig getInstance() {
		// Made lazily, under the class lock.
		if (instance == null)
			instance = new AppConfig(AppContext3.getInstance());
		return instance;
	}

	/** The folder files of the item are exported to: the project's folder, else the default one. */
	public java.nio.file.Path getExportDir(ItemKey item) {
		return item instanceof AppContext6 ? ((AppContext6) item).getPath() : getDefaultDir(item, false);
	}

	/** The folder files go to when no other is given: the program's data folder; {@code create} makes it when it is missing. */
	public java.nio.file.Path getDefaultDir(ItemKey item, boolean create) {
		java.nio.file.Path dir = java.nio.file.Paths.get(AppContext.getInstance().getDataDirectory());
		if (create)
			dir.toFile().mkdirs();
		return dir;
	}

	/** A switch of the configuration; 0 in normal use. */
	public static int primaryFlag() {
		return 0;
	}

	/** A switch of the configuration; 1 in normal use. */
	public static int secondaryFlag() {
		return 1;
	}

	/** The configuration's mode; 0 in normal use. */
	public static int getMode() {
		return 0;
	}

	/** The import folder under review in the import window. */
	public static class ImportState {
		public Path path;
		/** Whether the folder was found and is reviewed. */
		public boolean active;
		/** Whether the import replaces the documents already known. */
		public boolean replace;
	}

	public static final ImportState importState = new ImportState();

	/** A document of the import folder, or a known one whose file is gone from it. */
	private static class Row {
		final Path file;
		final String folder;
		final Document3 document;
		final ItemState itemState;
		final StoredDocument known;
		boolean selected;

		Row(Path file, String folder, Document3 document, ItemState itemState, StoredDocument known) {
			this.file = file;
			this.folder = folder;
			this.document = document;
			this.itemState = itemState;
			this.known = known;
		}
	}

	private final AppContext3 app;
	private final List<Row> rows = new ArrayList<>();
	private final List<Row> shown = new ArrayList<>();
	private Path loaded;
	private String category = "";
	private String text = "";
	private boolean include = true;
	private boolean selectAll;
	private CompletableFuture<Boolean> running;

	/** The table that shows the documents. */
	public final JTable table = new JTable(this);

	public AppConfig(AppContext3 app) {
		this.app = app;
	}

	/** Takes the column of the model's index out of the table. */
	public void hideColumn(int index) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			if (columns.getColumn(i).getModelIndex() == index) {
				columns.removeColumn(columns.getColumn(i));
				return;
			}
		}
	}

	/**
	 * Shows only the documents of the sub-folder {@code category} (all for an empty one) whose file or document name
	 * holds the text ({@code include}) or does not; an empty text filters nothing. With {@code selectAll} the documents
	 * shown are selected when they lie in one of the folders checked, or in any folder when none is checked.
	 */
	public void setFilter(String category, String text, boolean include, boolean selectAll) {
		this.category = category;
		this.text = text;
		this.include = include;
		this.selectAll = selectAll;
	}

	/** Reads the import folder when it is another one, and shows the documents that pass the filter. */
	public void refresh() {
		// Reloads only for a different folder. update() clears loaded to force a reload.
		if (importState.active && !importState.path.equals(loaded))
			load(importState.path);
		shown.clear();
		for (Row row : rows) {
			if (passes(row)) {
				shown.add(row);
				if (selectAll)
					row.selected = state.checkedFolders.isEmpty() || state.checkedFolders.contains(row.folder);
			}
		}
		fireTableDataChanged();
	}

	/** Reads the import folder again and shows its documents anew. */
	public void update() {
		loaded = null;
		refresh();
	}

	/** The number of documents shown in each state, by the state's index; with {@code selectedOnly} of the selected ones. */
	public int[] countByState(boolean selectedOnly) {
		int[] counts = new int[ItemState.values().length];
		for (Row row : shown)
			if (!selectedOnly || row.selected)
				counts[row.itemState.getIndex()]++;
		return counts;
	}

	/** Selects every document shown, or none. */
	public void setSelection(boolean selected) {
		for (Row row : shown)
			row.selected = selected;
		fireTableDataChanged();
	}

	/**
	 * Imports the selected documents that the import does not leave alone, on the event thread: a new or outdated one
	 * is taken into the application's documents, a deleted one is forgotten. The table is read again afterwards.
	 *
	 * @return true when every document was imported
	 */
	public CompletableFuture<Boolean> startImport() {
		// The rows are picked now. Later changes to the selection or filter do not change this
		// import.
		List<Row> chosen = shown.stream().filter(row -> row.selected && !isIgnored(row)).toList();
		// Run through invokeLater, the whole loop is one task on the event thread, and the window
		// waits until it ends.
		running = CompletableFuture.supplyAsync(() -> {
			boolean imported = true;
			for (Row row : chosen) {
				if (row.itemState == ItemState.DELETED)
					app.getDocumentStore().apply(row.known, ActionResult.IGNORE);
				else
					imported &= DocumentFactory.importDocument(table, row.document, app.getSettings(), app) != null;
			}
			return imported;
		}, SwingUtilities::invokeLater);
		// thenRun does not run when the future is cancelled or fails, so the table is then not
		// reloaded.
		running.thenRun(this::update);
		return running;
	}

	/** Stops the import that has not run yet. */
	public void cancel() {
		// cancel(false) only helps before the event thread starts the task. Once started, the loop
		// runs to its end.
		if (running != null)
			running.cancel(false);
	}

	/** Whether the import leaves the document alone: an up-to-date one, or a known one when the known ones are kept. */
	private static boolean isIgnored(Row row) {
		// && binds tighter than ||. A new document is never ignored, and without replace both
		// outdated and deleted ones are ignored.
		return row.itemState == ItemState.UP_TO_DATE || row.itemState != ItemState.NEW && !importState.replace;
	}

	private boolean passes(Row row) {
		if (!category.isEmpty() && !category.equals(row.folder))
			return false;
		if (text.isEmpty())
			return true;
		// The match ignores case. A null name is searched as the text "null".
		String needle = text.toLowerCase();
		boolean found = row.file.getFileName().toString().toLowerCase().contains(needle)
				|| String.valueOf(row.document.getName()).toLowerCase().contains(needle);
		// With include, matching rows are kept; without it, the non-matching ones are.
		return found == include;
	}

	/**
	 * Reads the documents of the folder and of its sub-folders: a document is new when the application does not know
	 * its file, outdated when the file changed since, and a known document of the folder whose file is gone is deleted.
	 */
	private void load(Path folder) {
		loaded = folder;
		rows.clear();
		DocumentStore store = app.getDocumentStore();
		// Depth 2 reads the folder and its direct sub-folders only. Files are sorted by path so
		// the row order is stable.
		try (Stream<Path> files = Files.walk(folder, 2)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
				// Only files with the default report suffix are read. Those that give no document
				// are skipped.
				Document3 document = file.toString().endsWith(ReportExporter.defaultExtension.getSuffix()) ? DocumentFactory.read(file) : null;
				if (document == null)
					continue;
				document.setLocation(file.toFile());
				StoredDocument known = store.find(file);
				ItemState itemState = known == null ? ItemState.NEW
						: DocumentFactory.hash(file).equals(known.getHash()) ? ItemState.UP_TO_DATE : ItemState.OUTDATED;
				rows.add(new Row(file, folderOf(folder, file), document, itemState, known));
			}
		} catch (IOException e) {
			// The rows read before the failure stay, and the deleted documents below are still
			// added.
			Log.logger.warn(folder + ": " + e.getMessage());
		}
		for (StoredDocument known : store.getAll())
			if (known.getPath().startsWith(folder) && !Files.exists(known.getPath()))
				rows.add(new Row(known.getPath(), folderOf(folder, known.getPath()), known.getDocument(false), ItemState.DELETED, known));
	}

	/** The name of the sub-folder of the file, empty for a file of the folder itself. */
	private static String folderOf(Path folder, Path file) {
		// Only the direct parent's name is used, which is one level given the depth of 2 in load.
		return file.getParent().equals(folder) ? "" : file.getParent().getFileName().toString();
	}

	@Override
	public int getRowCount() {
		return shown.size();
	}

	@Override
	public int getColumnCount() {
		return ColumnId.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return ColumnId.values()[column].getTitle();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Boolean makes the JTable draw that column as check boxes.
		return column == ColumnId.selectionColumn.getIndex() ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == ColumnId.selectionColumn.getIndex();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		shown.get(row).selected = (Boolean) value;
		fireTableRowsUpdated(row, row);
	}

	@Override
	public Object getValueAt(int rowIndex, int column) {
		Row row = shown.get(rowIndex);
		// Relies on each column's model index being the ColumnId ordinal.
		switch (ColumnId.values()[column]) {
		case selectionColumn:
			return row.selected;
		case stateColumn:
			return row.itemState;
		case fileNameColumn:
			return row.file.getFileName().toString();
		case nameColumn:
			return row.document.getName();
		case originColumn:
			return row.folder;
		case dateColumn:
			return row.document.getModified();
		case idColumn:
			return row.document.getId();
		case originUserColumn:
			return row.known == null ? null : row.known.getOwnerId();
		case ignoredColumn:
			return isIgnored(row);
		default:
			return null;
		}
	}
}
