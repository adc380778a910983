package unnamed;

/**
 * Where a chosen folder lies: under the application, under the project, or anywhere; and the paths of a
 * context's own values: its name, its creator and the date it was created.
 */
public enum PathKind implements BindingKey {
	/**
	 * The first three constants name folder places; the last three name context values.
	 */
	APPLICATION, PROJECT, CUSTOM, NAME, CREATOR, DATE_CREATED
}
