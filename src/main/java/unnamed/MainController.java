package unnamed;

import java.awt.Window;

/** Drives the program's main window. */
public class MainController {

	/** Closes every window of the program. */
	public void shutdown() {
		for (Window window : Window.getWindows())
			window.dispose();
	}
}
