package unnamed;

import java.awt.event.MouseEvent;

/** The pointer event an interaction in a view starts from. */
public class EventContext {

	private final MouseEvent event;

	public EventContext(MouseEvent event) {
		this.event = event;
	}

	public MouseEvent getEvent() {
		return event;
	}
}
