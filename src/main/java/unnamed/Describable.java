package unnamed;

/** Something that describes itself in a label and a longer description (tooltips, headers). */
public interface Describable {

	default String getLabel() {
		return toString();
	}

	/**
	 * Falls back to the label, which by default falls back to toString.
	 */
	default String getDescription() {
		return getLabel();
	}
}
