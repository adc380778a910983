package unnamed;

import java.awt.event.MouseEvent;

/** The interaction of the pointer with a scene view that a tool takes part in, and the pointer event it starts from. */
public class EventContext {

	/**
	 * A new interaction may act at once; suspended and finished start false.
	 */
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

	/** The pointer's position, and how far it moved since the last event. */
	public int x;
	public int y;
	public int dx;
	public int dy;
	/** The view the interaction takes place in, or null. */
	public CaptureSource source;

	private MouseEvent event;

	public EventContext() {
	}

	public EventContext(MouseEvent event) {
		this.event = event;
		// x and y are in the coordinates of the event's component; the press point starts at the
		// same place, and dx and dy start at 0.
		x = event.getX();
		y = event.getY();
		mouseX = x;
		mouseY = y;
		// The nearest CaptureSource above the event's component, or null when there is none.
		source = (CaptureSource) javax.swing.SwingUtilities.getAncestorOfClass(CaptureSource.class, event.getComponent());
		reversed = event.isShiftDown();
	}

	public MouseEvent getEvent() {
		return event;
	}

	/** Where the pointer was pressed in the view, in pixels. */
	public int mouseX;
	public int mouseY;

	/** Whether the interaction runs the other way round (the shift key held). */
	public boolean reversed;
}
