package unnamed;

/** A boolean that a lambda can set. */
public class Flag {

	/**
	 * A plain field with no synchronisation.
	 */
	private boolean set;

	public Flag(boolean set) {
		this.set = set;
	}

	public boolean isSet() {
		return set;
	}

	public void set(boolean set) {
		this.set = set;
	}
}
