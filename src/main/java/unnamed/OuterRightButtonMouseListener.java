package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a button of an editor panel. */
class OuterRightButtonMouseListener extends MouseAdapter {

	private final EditorPanel panel;

	OuterRightButtonMouseListener(EditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Every enter is followed by an exit, which hands the cursor back through resetMode.
		panel.setHandCursor();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		panel.resetMode();
	}
}
