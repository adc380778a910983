package unnamed;

/** The options a model archive is read with. */
public class ImportOptions {

	/** Whether the archive is read in the program's own format. */
	public boolean strict;
	/** The view the read model goes into. */
	public DocumentView view;
	/** Whether the archive is read in its native format. */
	public boolean notFlagged;
	/**
	 * False until set, so by default unchanged items are not kept as saved.
	 */
	private boolean enabled;

	/** Whether the items that were not changed while read are kept as saved. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
