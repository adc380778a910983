package unnamed;

/** The user details a licence holds. */
public enum UserInfoField {
	/**
	 * Reordering the constants changes their ordinal values.
	 */
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
