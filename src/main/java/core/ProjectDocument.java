package core;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A project's files with the title, notes, date, output type and patch mode they are published with.
 */
public class ProjectDocument {

	private final List<Path> files;
	private String title = "";
	private String notes = "";
	private Date date;
	private OutputType type = OutputType.NONE;
	private PatchMode patchMode = PatchMode.DISABLED;
	private ProjectState state = ProjectState.DESIGN;
	private Path filePath;
	private boolean changed;
	private boolean editing;

	public ProjectDocument(List<Path> files) {
		// Keeps the given list itself, not a copy.
		this.files = files;
	}

	/** The files to publish. */
	public List<Path> getFiles() {
		return files;
	}

	/** Marks the document as being edited. */
	public void lock() {
		editing = true;
	}

	public void unlock() {
		editing = false;
	}

	private <T> T change(T oldValue, T newValue) {
		// Once set, the flag stays set: changing a value back to its old one doesn't clear it.
		// Values are compared with equals, so null values work.
		changed |= !Objects.equals(oldValue, newValue);
		return newValue;
	}

	/** Whether a value was changed since the document was last discarded. */
	public boolean hasChanges() {
		return changed;
	}

	/** Forgets the changes. */
	public void discard() {
		changed = false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = change(this.title, title);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = change(this.notes, notes);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = change(this.date, date);
	}

	public OutputType getType() {
		return type;
	}

	public void setType(OutputType type) {
		this.type = change(this.type, type);
	}

	public PatchMode getPatchMode() {
		return patchMode;
	}

	public void setPatchMode(PatchMode patchMode) {
		this.patchMode = change(this.patchMode, patchMode);
	}

	public ProjectState getState() {
		return state;
	}

	public void setState(ProjectState state) {
		// A state change doesn't count as a change for hasChanges.
		this.state = state;
	}

	/** Keeps the folder the document was published to. */
	public void setFilePath(Path filePath) {
		// Setting the folder doesn't count as a change either.
		this.filePath = filePath;
	}
}
