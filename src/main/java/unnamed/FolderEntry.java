package unnamed;

/** A folder offered in the folder selection, and whether it is checked. */
public class FolderEntry {

	private final String name;
	/**
	 * Only checked can change; the name is fixed.
	 */
	private boolean checked;

	public FolderEntry(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
