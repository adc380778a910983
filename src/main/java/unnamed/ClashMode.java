package unnamed;

/** Whether clashes of a model are looked for. */
public enum ClashMode {
	/**
	 * This is not the settings.ClashMode that ClashesHandler imports.
	 */
	NONE, CLASH
}
