package unnamed;

/** What a transform dialog is opened for: to move an object freely, or to set the transform of an import or an export. */
public enum DialogMode {
	/**
	 * Three purposes only; IMPORT and EXPORT both concern a file's transform.
	 */
	FREE, IMPORT, EXPORT
}
