package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/** Receives the messages and the progress of a running job. */
public interface ProgressListener extends ErrorReporter, java.util.function.BiConsumer<Float, String> {

	/**
	 * Most defaults end here. A listener that implements only logMessage and logInfo still
	 * receives every message, but without its severity.
	 */
	void logMessage(@Nullable String msg);

	void recordEvent(String state, String key);

	/**
	 * Errors, warnings, status and debug lines all fall back to logMessage unless a listener
	 * overrides them.
	 */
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
		// Progress is set before the message is logged. The Boolean result of setProgress is
		// ignored here.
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

	/** Reports a failure and its cause. */
	default void failWith(String msg, Throwable error) {
		// The failure message is logged before the exception is reported.
		fail(msg);
		reportException(error);
	}

	/** A listener that hands the progress to the function and all else to this one. */
	default ProgressListener wrap(java.util.function.BiConsumer<Float, String> progress) {
		ProgressListener target = this;
		return (ProgressListener) java.lang.reflect.Proxy.newProxyInstance(ProgressListener.class.getClassLoader(),
				new Class<?>[] {ProgressListener.class}, (proxy, method, args) -> {
					// Only the two-argument accept goes to the function. Every other call,
					// including setProgress, reaches this listener.
					if (method.getName().equals("accept") && args != null && args.length == 2) {
						progress.accept((Float) args[0], (String) args[1]);
						return null;
					}
					try {
						// Default methods invoked this way still dispatch to the target's
						// overrides.
						return method.invoke(target, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						// Rethrows the target's own exception instead of the reflection wrapper,
						// so callers see the original failure.
						throw e.getCause();
					}
				});
	}

	/** Logs the message at the severity whose label is {@code tag}. */
	default void log(String tag, String message) {
		// Tags other than the error and warning labels, including null, are logged as info.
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
		// The default ignores the callback and hands back this same listener.
		return this;
	}

	/** Ends the job's report: the job is done; unless {@code keep}, the report is cleared. */
	default void finish(boolean keep) {
		// done flushes before clear, so buffered output goes out before the report is emptied.
		done();
		if (!keep) {
			clear();
		}
	}

	default void warning(String msg) {
		logWarning(msg);
	}

	/** Reports a problem that stops the job. */
	default void alert(String msg) {
		logError(msg);
	}

	/** Tells that the job is finished. */
	default void done() {
		flush();
	}

	/** Shows the message as the job's status. */
	default void setMessage(String msg) {
		logStatus(msg);
	}
}
