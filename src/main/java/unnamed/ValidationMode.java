package unnamed;

/**
 * How documents are reviewed: submissions are tests by default, always wait for a validation, or may be either;
 * a user is a plain user or a validator.
 */
public enum ValidationMode {
	/**
	 * VALIDATION and USER are also the names getModeName returns for a validator and a plain user,
	 * so renaming either changes those names.
	 */
	DEFAULT, MANDATORYVALIDATION, VALIDATION, USER
}
