package unnamed;

/** What a file chooser is asked for. */
public enum FileChooserMode {
	/**
	 * One constant for each kind of chooser that createChooser can be asked for.
	 */
	OPEN_ONE,
	OPEN_MULTIPLE,
	SAVE_ONE
}
