package unnamed;

/** Where a chosen folder lies: under the application, under the project, or anywhere. */
public enum PathKind {
	APPLICATION, PROJECT, CUSTOM
}
