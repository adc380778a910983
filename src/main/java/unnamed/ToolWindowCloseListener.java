package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Hides a tool window when the user closes it, so that it can be shown again. */
class ToolWindowCloseListener extends WindowAdapter {
	private final ToolWindow window;

	ToolWindowCloseListener(ToolWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Hidden, not disposed, so the same window shows again later.
		window.setVisible(false);
	}
}
