package unnamed;

/** The commands of a script. */
public enum CommandKind {
	UNDEFINED, ALIAS, IMPORT, VERSION;

	/** The word of the command. */
	public String keyword() {
		return name().toLowerCase();
	}

	/** The command of that word, or UNDEFINED. */
	public static CommandKind fromString(String word) {
		for (CommandKind command : values()) {
			if (command != UNDEFINED && command.keyword().equalsIgnoreCase(word)) {
				return command;
			}
		}
		return UNDEFINED;
	}
}
