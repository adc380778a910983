package unnamed;

import java.util.EventObject;

/** An alert of the program. */
public class AlertEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public AlertEvent(Object source) {
		// EventObject throws IllegalArgumentException on a null source.
		super(source);
	}
}
