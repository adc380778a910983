package unnamed;

/** Kinds of the names of a tiled image's files, each with its ending. */
public enum NameKind {
	/** The image's own name. */
	BASE_NAME(""),
	/** A tile of the image. */
	TILE("_tile");

	private final String ending;

	NameKind(String ending) {
		this.ending = ending;
	}

	/**
	 * Never null: every constant gives one.
	 */
	public String getEnding() {
		return ending;
	}
}
