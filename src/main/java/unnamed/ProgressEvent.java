package unnamed;

/** How a running task goes: its values by name. */
public class ProgressEvent {

	/**
	 * Holds the caller's bag itself, so later changes to it show through getData.
	 */
	private final PropertyBag data;

	public ProgressEvent(PropertyBag data) {
		this.data = data;
	}

	public PropertyBag getData() {
		return data;
	}
}
