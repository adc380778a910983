package unnamed;

/** The functions of a script that stand as nodes of their own, with the number of their arguments. */
public enum HeaderBlock implements FunctionDef {
	SUBLIST_COLUMN(1);

	private final int count;

	HeaderBlock(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/** The block of that name, or null. */
	public static HeaderBlock fromString(String name) {
		// Matching ignores case, so "sublist_column" finds SUBLIST_COLUMN; a null or unknown name
		// gives null.
		for (HeaderBlock block : values()) {
			if (block.name().equalsIgnoreCase(name)) {
				return block;
			}
		}
		return null;
	}

	@Override
	public int arity() {
		return count;
	}
}
