package unnamed;

/** The commands of a script, and what a button of a property pane does. */
public enum CommandKind implements BindingKey {
	UNDEFINED, ALIAS, IMPORT, VERSION, SHOWNAME, LOCALIZE, REMOVE, FOLLOW_LINK;

	/** The word of the command. */
	public String keyword() {
		return name().toLowerCase();
	}

	/** The script command of that word, or UNDEFINED. */
	public static CommandKind fromString(String word) {
		// Only alias, import and version parse as script commands; every other word gives
		// UNDEFINED.
		for (CommandKind command : new CommandKind[] { ALIAS, IMPORT, VERSION }) {
			if (command.keyword().equalsIgnoreCase(word)) {
				return command;
			}
		}
		return UNDEFINED;
	}
}
