package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/** A document submitted for review into a workspace folder: its file, its submitter, notes and review state. */
public class StoredDocument {

	private Path path;
	private final DocumentType type;
	private final AppContext6 context;
	private String name;
	private String notes = "";
	private String hash;
	private String createdBy;
	private String modifiedBy;
	private String workspaceId;
	private String folderName;
	private Settings settings;
	private Date modified;
	private DocumentState state;
	private ItemState itemState = ItemState.UP_TO_DATE;
	private boolean stored;
	private int flags;
	private Document3 document;

	public StoredDocument(Path path, DocumentType type, AppContext6 context) {
		this.path = path;
		this.type = type;
		this.context = context;
		// The base name drops both the folder and the extension: "plan.pdf" gives "plan".
		this.name = FilenameUtils.getBaseName(path.toString());
	}

	/** A new stored document of the type for the file, in the project. */
	public static StoredDocument create(Path path, DocumentType type, AppContext6 context) {
		return new StoredDocument(path, type, context);
	}

	/** The document kept in the file: read again from it when asked, else the one read last; a new one when the file can't be read. */
	public Document3 getDocument(boolean load) {
		if (document == null || load) {
			Document3 read = DocumentFactory.read(path);
			// A failed read keeps the document read before; only when there is none is a new empty
			// one made, named after the file.
			document = read != null ? read : document != null ? document : new Document3(name);
			// The type and project are set again on every read, including on a kept document.
			document.setType(type);
			document.setContext(context);
		}
		return document;
	}

	/** Where the items of the document go. */
	public ModelSource getModel(boolean load) {
		// Each call wraps the document in a new source; with load true the file is read again.
		return new ModelSource(getDocument(load));
	}

	/** Forgets the document read, so that it is read again from the file. */
	public void reset() {
		// After this, the next getDocument reads the file even when load is false.
		document = null;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getPathName() {
		return path.toString();
	}

	/** The file's name with its folder. */
	public String getFileName() {
		// The whole path, the same as getPathName, not just the last name.
		return path.toString();
	}

	/** The size of the file, 0 when it is not there. */
	public long getSize() {
		try {
			return Files.size(path);
		} catch (IOException e) {
			// Any I/O error, not only a missing file, gives 0.
			return 0;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDocumentName() {
		return name;
	}

	/** The review state as text, empty while there is none. */
	public String getStatus() {
		// The constant's name, not a translated label.
		return state == null ? "" : state.name();
	}

	/** The notes written with the submission. */
	public String getDescription() {
		return notes;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public DocumentState getState() {
		return state;
	}

	public DocumentState getDocumentState() {
		return state;
	}

	/** Sets the review state; with {@code modified} the document counts as changed now. */
	public void setState(DocumentState state, boolean modified) {
		this.state = state;
		// Without modified the timestamp stays as it was.
		if (modified)
			this.modified = new Date();
	}

	public ItemState getItemState() {
		return itemState;
	}

	public void setItemState(ItemState itemState) {
		this.itemState = itemState;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/** When the document was last changed, in milliseconds; 0 when never. */
	public long getTimestamp() {
		// Also 0 after setModified(null).
		return modified == null ? 0 : modified.getTime();
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/** Sets the id of the workspace, the user, that submitted the document. */
	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	/** The id of the user who submitted the document. */
	public String getOwnerId() {
		// The same value that setWorkspaceId stores.
		return workspaceId;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	/** The options the document is opened with. */
	public int getFlags() {
		return flags;
	}

	/** Whether the store keeps the document. */
	public boolean isStored() {
		return stored;
	}

	void setStored(boolean stored) {
		this.stored = stored;
	}

	/** The name the document is stored under. */
	public String getStoredName() {
		// The name includes the extension, unlike getName.
		return path.getFileName().toString();
	}

	/**
	 * The document stored for the file in the folder of the kind beside it, whose name is the file's name in any
	 * case; null when there is none.
	 */
	public static StoredDocument find(Path file, DocumentType type) {
		// The folder named after the type's code, next to the file; listFiles gives null when it
		// is missing or not a folder, and then nothing is found.
		java.io.File[] stored = file.toAbsolutePath().resolveSibling(type.getCode()).toFile().listFiles();
		if (stored != null) {
			for (java.io.File candidate : stored) {
				// Names are compared ignoring case; when several match, the first in the listing
				// wins, and the listing order is not fixed.
				if (candidate.getName().equalsIgnoreCase(file.getFileName().toString())) {
					// The found document has no project.
					return new StoredDocument(candidate.toPath(), type, null);
				}
			}
		}
		return null;
	}
}
