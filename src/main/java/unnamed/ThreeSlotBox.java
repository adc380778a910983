package unnamed;

import java.util.EventObject;

/** A change of the value of a step control, the control being its source. */
public class ThreeSlotBox extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * EventObject throws IllegalArgumentException on a null source.
	 */
	public ThreeSlotBox(Object source) {
		super(source);
	}
}
