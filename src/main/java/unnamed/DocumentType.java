package unnamed;

/** The kind of a document set. */
public enum DocumentType {
	ImportedFiles, RecycleBin, Subscriptions, ValidationProcess;

	/** The kind of the document, or null when it has none. */
	public static DocumentType of(Document3 document) {
		return document == null ? null : document.getType();
	}

	/** The code the kind is stored under: its name. */
	public String getCode() {
		// Renaming a constant changes its stored code.
		return name();
	}

	/** The kind stored under the code, or null for no code or an unknown one. */
	public static DocumentType fromType(String code) {
		for (DocumentType type : values()) {
			// Comparing from the constant's side means a null code finds nothing and gives null.
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}

	/** The code of the kind. */
	public String getTypeCode() {
		return getCode();
	}
}
