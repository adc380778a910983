package core;

import java.util.Locale;

/**
 * What a project document is published as.
 */
public enum OutputType {
	NONE, DRAFT, RELEASE;

	/** The type's name in words, e.g. "Draft". */
	public String getLabel() {
		String words = name().toLowerCase(Locale.ROOT);
		// Only the first letter is upper-cased; the rest stays lower case.
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
