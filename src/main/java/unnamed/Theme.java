package unnamed;

/** The look of a session's views. */
public class Theme {

	/**
	 * Null until set, so the scans keep their own colours.
	 */
	private ColorScheme colorScheme;

	/** The colour scheme the scans are drawn in, or null for their own colours. */
	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	public void setColorScheme(ColorScheme colorScheme) {
		this.colorScheme = colorScheme;
	}
}
