package unnamed;

/** The state of a validation as the status notes of documents write it. */
public enum ValidationState {
	/**
	 * These names are the words the status notes hold, so renaming one changes what is written and
	 * read back.
	 */
	Pending, Validated, Refused
}
