package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Disposes its window when the user closes it. */
public class WindowCloseHandler extends WindowAdapter {
	private final Window window;

	public WindowCloseHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Disposing frees the window's native resources.
		window.dispose();
	}
}
