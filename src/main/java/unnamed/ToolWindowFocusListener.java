package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Keeps a tool window above the others when the focus leaves it. */
class ToolWindowFocusListener implements WindowFocusListener {
	private final ToolWindow window;

	ToolWindowFocusListener(ToolWindow window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		// A hidden window is left alone, so losing focus never brings it back.
		if (window.isVisible()) {
			ToolWindow.keepOnTop(window);
		}
	}
}
