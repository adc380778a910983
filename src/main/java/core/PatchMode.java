package core;

import java.util.Locale;

/**
 * How the OpenCL queue patches a project's output.
 */
public enum PatchMode {
	DISABLED, VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT;

	/** The mode's name in words, e.g. "Demo hq flatten". */
	public String getDisplayName() {
		// Underscores become spaces and only the first letter is upper-cased, so DEMO_PATCH gives
		// "Demo patch".
		String words = name().toLowerCase(Locale.ROOT).replace('_', ' ');
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
