package unnamed;

import javax.swing.JFrame;

/** The running desktop program: its main frame and the controller behind it. */
public class MainApplication {

	private static MainApplication instance;

	private final JFrame frame;
	private final MainController mainContext;

	public MainApplication(JFrame frame, MainController mainContext) {
		this.frame = frame;
		this.mainContext = mainContext;
		// Each new instance replaces the one getInstance returns, so the last one constructed
		// wins.
		instance = this;
	}

	/** The running program, or null before its main window exists. */
	public static MainApplication getInstance() {
		return instance;
	}

	public JFrame getFrame() {
		return frame;
	}

	public MainController getMainContext() {
		return mainContext;
	}
}
