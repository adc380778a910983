package unnamed;

/** Prints the progress of the start on the console. */
public class ConsoleStatusView implements StatusView {

	private final ConsolePrompt console;

	public ConsoleStatusView(ConsolePrompt console) {
		this.console = console;
	}

	@Override
	public void setStatus(String message) {
		console.printLine(message);
	}

	@Override
	public void setProgress(double progress) {
		// Progress is a fraction, so 0.42 prints "42 %".
		console.printLine(Math.round(progress * 100) + " %");
	}

	/**
	 * A console has no window to hide.
	 */
	@Override
	public void hideWindow() {
	}
}
