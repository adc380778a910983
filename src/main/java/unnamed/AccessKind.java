package unnamed;

/** The functions of a script that read a value of the node a script is applied to. */
public enum AccessKind implements FunctionDef {
	/**
	 * The numbers are argument counts. Each constant's own count applies, not its position in the
	 * list.
	 */
	NAME(0), PROP(1), PROP_ANCESTOR(3), PROP_PARENT(2), PROP_ANCESTOR_IF_UNSET(3), PATH(0), GET_FLAG(1);

	private final int arity;

	AccessKind(int arity) {
		this.arity = arity;
	}

	@Override
	public int arity() {
		return arity;
	}

	/** The function of that name, or null. */
	public static AccessKind fromString(String name) {
		for (AccessKind kind : values()) {
			// Names match regardless of case. A null or unknown name gives null.
			if (kind.name().equalsIgnoreCase(name)) {
				return kind;
			}
		}
		return null;
	}
}
