package unnamed;

/** The edition in force. */
public class ColumnChecker {

	/**
	 * The edition stays UNDEFINED until setLicenseType is called.
	 */
	private static ExportColumn current = ExportColumn.UNDEFINED;

	public static ExportColumn current() {
		return current;
	}

	/** Puts the edition of the licence in force. */
	public static void setLicenseType(ExportColumn edition) {
		current = edition;
	}

	/** Whether the edition in force edits projects: any licensed edition. */
	public static boolean isEditingEnabled() {
		return ExportColumn.isDefined(current);
	}

	/** Whether the program only shows projects: no licensed edition is in force. */
	public static boolean isViewerMode() {
		return !isEditingEnabled();
	}

	/** Whether the edition in force handles media: the expert edition. */
	public static boolean isMediaEnabled() {
		// Only EXPERT enables media; other editions edit without media.
		return current == ExportColumn.EXPERT;
	}

	/** Whether the edition is the one in force. */
	public static boolean check(ExportColumn edition) {
		// Compares by identity, as enum constants are single instances.
		return edition == current;
	}
}
