package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.table.DefaultTableModel;

/** A scan file that can be browsed: its document of items and the box they fill. */
public class SelectedItem {

	private final Path file;
	private final Document3 document;
	private final Metadata box = new Metadata();

	public SelectedItem(Path file) {
		this.file = file;
		// The document is named after the file name only, not the full path.
		this.document = new Document3(file.getFileName().toString());
	}

	/** The box of the scan's items; not valid while it has none. */
	public Metadata getMetadata() {
		return box;
	}

	/** The document of the scan's items. */
	public Document3 getDocument() {
		return document;
	}

	/** Whether the scan has no items. */
	public boolean isEmpty() {
		return document.getItems().isEmpty();
	}

	/** Adds the scan's details to the group as rows of a name and a value. */
	public void addGroup(DefaultTableModel group) {
		group.addRow(new Object[] { "file", file.toString() });
		// A failed read skips the rows after it and is only logged at debug level; the items row
		// is still added.
		try {
			group.addRow(new Object[] { "size", Files.size(file) });
			group.addRow(new Object[] { "modified", Files.getLastModifiedTime(file) });
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		group.addRow(new Object[] { "items", document.getItems().size() });
	}

	@Override
	public String toString() {
		return file.getFileName().toString();
	}
}
