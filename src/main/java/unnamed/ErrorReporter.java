package unnamed;

/** Receives the errors and the status lines of a job. */
public interface ErrorReporter {

	void logError(String msg);

	void logStatus(String msg);

	void flush();

	default void reportException(Throwable error) {
		logException(error);
	}

	default void report(Severity2 severity, String msg) {
		if (severity == Severity2.ERROR) {
			logError(msg);
		} else {
			logStatus(msg);
		}
	}

	default void reportMessage(Messages message) {
		logError(message.getText());
	}

	default void logInfo(String msg) {
		logStatus(msg);
	}

	/** Prints what was recorded; a plain reporter records nothing. */
	default void dump() {
	}

	default void logException(Throwable error) {
		logError(Log.describe(error));
	}
}
