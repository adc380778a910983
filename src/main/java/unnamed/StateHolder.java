package unnamed;

/** The state shared by the items of an archive while it is read. */
public class StateHolder {

	/**
	 * The same bag is returned to every caller for the holder's life.
	 */
	private final PropertyBag values = new PropertyBag();
	private int value;

	public StateHolder() {
	}

	/** A holder of a running number, starting at {@code value}. */
	public StateHolder(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	public PropertyBag getValues() {
		return values;
	}
}
