package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Lets a window take the key presses before the document's shortcuts while it has the focus. */
public class WindowFocusHandler implements WindowFocusListener {

	private final Window window;

	public WindowFocusHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// Registered only while the window has focus, so shortcuts return to the document once
		// focus leaves.
		Document2.getWindowManager().register(window);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		Document2.getWindowManager().unregister(window);
	}
}
