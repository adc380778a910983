package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Keeps the toolbar's mode toggle in step when the user clicks the split's left divider button. */
class DividerMouseHandler extends MouseAdapter {

	private final DockViewToolbar owner;

	DividerMouseHandler(DockViewToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// This runs on every click of any mouse button, so a double click toggles twice.
		owner.onModeToggled();
	}
}
