package unnamed;

/** Shows the progress of the program's start. */
public interface StatusView {

	void setStatus(String message);

	/** Progress from 0 to 1. */
	void setProgress(double progress);

	void hideWindow();
}
