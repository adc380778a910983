package unnamed;

/** Where a change of an effect value comes from. */
public enum UpdateSource {
	/**
	 * The kind of control a value change came from.
	 */
	SpinnerUpdate,
	ComboUpdate,
	GUIUpdate
}
