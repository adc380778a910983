/*
 * Drags the frame by the pointer's offset from the press point held in the shared static
 * dragStart.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the splash window with the mouse. */
public class DragMotionListener extends MouseMotionAdapter {

	private final SplashFrame frame;

	public DragMotionListener(SplashFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point start = SplashFrame.dragStart;
		if (start == null)
			return;
		Point location = frame.getLocation();
		// Pressed at (10,5) and dragged to (14,2): the frame shifts by (4,-3).
		frame.setLocation(location.x + e.getX() - start.x, location.y + e.getY() - start.y);
	}
}
