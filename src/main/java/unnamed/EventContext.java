package unnamed;

import java.awt.event.MouseEvent;

/** The interaction of the pointer with a scene view that a tool takes part in, and the pointer event it starts from. */
public class EventContext {

	private boolean enabled = true;
	private boolean suspended;
	private boolean finished;

	/** Whether the interaction may act on the scene. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the interaction waits, for instance while a dialog is open. */
	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/** Whether the interaction has ended. */
	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	private MouseEvent event;

	public EventContext() {
	}

	public EventContext(MouseEvent event) {
		this.event = event;
		x = event.getX();
		y = event.getY();
		reversed = event.isShiftDown();
	}

	public MouseEvent getEvent() {
		return event;
	}

	/** The pixel of the pointer, and whether the interaction runs the other way round (the shift key held). */
	public int x, y;
	public boolean reversed;
}
