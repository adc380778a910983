package unnamed;

/** The program's editions. */
public enum ExportColumn {
	/**
	 * getLabel and getMessageKey use the constant's name, so renaming a constant changes both.
	 */
	UNDEFINED, STANDARD, EXPERT, DISTRIB, DISCOVERPLUS, EDFSTANDARD, EDFAVANCEE;

	public String getLabel() {
		return name();
	}

	/** Whether the edition is a known one. */
	public static boolean isDefined(ExportColumn edition) {
		return edition != null && edition != UNDEFINED;
	}

	/** The edition named in the first line of a licence file; UNDEFINED when none is. */
	public static ExportColumn fromHeader(String text) {
		if (text == null)
			return UNDEFINED;
		// Only the first line counts; \R takes any line break.
		String header = text.split("\\R", 2)[0];
		ExportColumn found = UNDEFINED;
		// The longest label found wins, so a header holding "EDFSTANDARD" gives EDFSTANDARD, not
		// STANDARD; matching is case-sensitive.
		for (ExportColumn edition : values())
			if (edition != UNDEFINED && header.contains(edition.getLabel())
					&& (found == UNDEFINED || edition.getLabel().length() > found.getLabel().length()))
				found = edition;
		return found;
	}

	/** The key of the edition's name in the message bundle. */
	public String getMessageKey() {
		return "ExportColumn." + name();
	}
}
