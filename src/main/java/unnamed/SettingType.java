package unnamed;

/** The kinds of the options of a page. */
public enum SettingType {
	/** A file or folder. */
	PATH,
	/** A text that logs what the page did. */
	STRING_LOG
}
