package unnamed;

/** A change of the application's data: what changed, its old and its new value. */
public class ThreeSlotHolder {

	private final Object source;
	private final Object oldValue;
	private final Object newValue;

	public ThreeSlotHolder(Object source, Object oldValue, Object newValue) {
		this.source = source;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
