package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/** Receives the messages and the progress of a running job. */
public interface ProgressListener extends ErrorReporter, java.util.function.BiConsumer<Float, String> {

	void logMessage(@Nullable String msg);

	void recordEvent(String state, String key);

	default void logError(String msg) {
		logMessage(msg);
	}

	default void logWarning(String msg) {
		logMessage(msg);
	}

	default void logStatus(String msg) {
		logMessage(msg);
	}

	default void logDebug(String msg) {
		logMessage(msg);
	}

	void logInfo(String msg);

	default void error(String msg) {
		logError(msg);
	}

	default void info(String msg) {
		logInfo(msg);
	}

	default void log(EventType type, Messages message) {
		logMessage(message.getText());
	}

	/** Reports a finished step. */
	default void report(String msg) {
		logInfo(msg);
	}

	/** Reports a failure. */
	default void fail(String msg) {
		logError(msg);
	}

	/** Takes a progress in percent with its message. */
	default void accept(Float degree, String msg) {
		setProgress(degree);
		logMessage(msg);
	}

	/** Prints what was recorded. */
	void dump();

	/** Sets the progress in percent; returns whether it was taken. */
	boolean setProgress(@Nullable Float degree);

	float getProgress();

	@Nullable
	EventType getRecorder();

	void flush();

	void resetTimer();

	long getStartTime();

	long getElapsedTime();

	PanelModel getMetrics();

	int getLevel();

	Notification getSnapshot();

	String getLabel();

	void setLevel(int level);

	List<String> getLines();

	void setTitle(String title);

	void setItems(String[] items);

	void setHint(String hint);

	void setOptions(String[] actions);

	Component createView(ViewState pageContext);

	AbstractButton getButton();

	void clear();

	default String getName() {
		return getClass().getSimpleName();
	}

	/** Logs the message at the severity whose label is {@code tag}. */
	default void log(String tag, String message) {
		if (Severity2.ERROR.getLabel().equals(tag)) {
			logError(message);
		} else if (Severity2.WARNING.getLabel().equals(tag)) {
			logWarning(message);
		} else {
			logInfo(message);
		}
	}

	/** Sends the progress and the messages to the callback too; a listener that keeps no callback ignores it. */
	default ProgressListener setCallback(java.util.function.BiConsumer<Float, String> callback) {
		return this;
	}
}
