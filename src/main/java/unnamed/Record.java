package unnamed;

/** The record of a node in its group: whether moves of the group carry the node along. */
public class Record {

	/**
	 * False until set, so a new record does not carry its node along.
	 */
	private boolean allowed;

	public boolean isAllowed() {
		return allowed;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}
}
