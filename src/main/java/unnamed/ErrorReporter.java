package unnamed;

/** Receives the errors and the status lines of a job. */
public interface ErrorReporter {

	/** A notification widget shows the message as its text. */
	default void logError(String msg) {
		// logError and logStatus both only set the text; a reporter that tells them apart
		// overrides them.
		setText2(msg);
	}

	default void logStatus(String msg) {
		setText2(msg);
	}

	default void flush() {
		refresh();
	}

	default void setIndex(int index) {
	}

	default int getIndex() {
		return -1;
	}

	default MessageType getType() {
		return null;
	}

	default void setText2(String text) {
	}

	default void setTitle(String title) {
	}

	default String getText() {
		return "";
	}

	/** The widget's view in the given state; none for a plain reporter. */
	default java.awt.Component getViewFor(ViewState state) {
		return null;
	}

	default java.awt.Component createView(ViewState state) {
		return getViewFor(state);
	}

	default void refresh() {
	}

	default javax.swing.AbstractButton getButton() {
		return null;
	}

	default java.util.List<String> getItems() {
		// A new list on each call, so the default addItem and removeItem change nothing that
		// lasts; a reporter that keeps items overrides getItems.
		return new java.util.ArrayList<>();
	}

	/** The widget's tags: its items. */
	default java.util.List<String> getTags() {
		return getItems();
	}

	default void addItem(String item) {
		getItems().add(item);
	}

	default void addItems(String[] items) {
		for (String item : items)
			addItem(item);
	}

	default void removeItem(String item) {
		getItems().remove(item);
	}

	default void removeItems(String[] items) {
		for (String item : items)
			removeItem(item);
	}

	default void onClick() {
	}

	default EventType getInfo() {
		return null;
	}

	default void setHint(String text, String header) {
	}

	default void reportException(Throwable error) {
		logException(error);
	}

	default void report(Severity2 severity, String msg) {
		// Only ERROR goes to logError; every other severity, null included, goes to logStatus.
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
		// An exception reaches the reporter as the text Log.describe gives it.
		logError(Log.describe(error));
	}

	default void error(String msg) {
		logError(msg);
	}

	default void warn(String msg) {
		logStatus(msg);
	}

	default void info(String msg) {
		logInfo(msg);
	}

	default void debug(String msg) {
		// Debug lines go to the logger only, never to the widget.
		Log.logger.debug(msg);
	}
}
