package unnamed;

/** What the entries of a group of a context menu do with the elements in a view. */
public enum MenuAction {
	UNKNOWN, LOCATE, SHOW, HIDE, ISOLATE;

	/** The label of the group: the message of the action's name. */
	public Messages getLabel() {
		// The constant's name is the message key, so renaming a constant changes its text.
		return new Messages(name());
	}

	public String getDescription() {
		return Messages.get(name());
	}
}
