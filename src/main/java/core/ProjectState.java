package core;

import java.util.Locale;

/**
 * The stage of a project document on its way to publication.
 */
public enum ProjectState {
	DESIGN, COMPILED, PUBLISHED;

	/** The stage's name in words, e.g. "Compiled". */
	public String getLabel() {
		String words = name().toLowerCase(Locale.ROOT);
		// Only the first letter is upper-cased, so PUBLISHED gives "Published".
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
