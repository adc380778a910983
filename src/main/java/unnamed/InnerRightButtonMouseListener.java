package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a button of an editor panel. */
class InnerRightButtonMouseListener extends MouseAdapter {

	private final EditorPanel panel;

	InnerRightButtonMouseListener(EditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		panel.setHandCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving resets the panel's whole mode, not just the cursor.
		panel.resetMode();
	}
}
