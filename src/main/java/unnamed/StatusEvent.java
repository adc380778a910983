package unnamed;

import java.util.EventObject;

/** A change of the program's status. */
public class StatusEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * EventObject rejects a null source with an IllegalArgumentException.
	 */
	public StatusEvent(Object source) {
		super(source);
	}
}
