package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where a drag of the splash window starts. */
public class DragStartListener extends MouseAdapter {

	private final SplashFrame frame;

	public DragStartListener(SplashFrame frame) {
		this.frame = frame;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Kept in a static field that the motion listener reads.
		SplashFrame.dragStart = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Cleared so a later drag needs a new press.
		SplashFrame.dragStart = null;
	}
}
