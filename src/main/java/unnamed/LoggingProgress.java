/*
 * Sends a progress listener's text output to the shared Log.logger and ignores every progress,
 * timing and view call. Messages, status and info go out at info level, errors at error level,
 * warnings at warn level and debug text at debug level. Getters give zero or null, and setProgress
 * returns false. One shared instance is kept in INSTANCE, since the class holds no instance
 * fields.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class LoggingProgress implements ProgressListener {

	public static final LoggingProgress INSTANCE = new LoggingProgress();

	@Override
	public void logMessage(@Nullable String msg) {
		Log.logger.info(msg);
	}

	/**
	 * Only the key reaches the log, and the state argument is dropped.
	 */
	@Override
	public void recordEvent(String state, String key) {
		Log.logger.info(key);
	}

	@Override
	public void logError(String msg) {
		Log.logger.error(msg);
	}

	@Override
	public void logWarning(String msg) {
		Log.logger.warn(msg);
	}

	@Override
	public void logStatus(String msg) {
		Log.logger.info(msg);
	}

	@Override
	public void logDebug(String msg) {
		Log.logger.debug(msg);
	}

	@Override
	public void logInfo(String msg) {
		Log.logger.info(msg);
	}

	@Override
	public void dump() {
		/* No operation */
	}

	/**
	 * Always returns false, so callers learn the value was not taken; ConsoleProgress, by
	 * contrast, returns true for any value of zero or more.
	 */
	@Override
	public boolean setProgress(@Nullable Float degree) {
		return false;
	}

	@Override
	public float getProgress() {
		return 0;
	}

	@Override
	@Nullable
	public EventType getRecorder() {
		return null;
	}

	@Override
	public void flush() {
		/* No Operation */
	}

	@Override
	public void resetTimer() {
	}

	@Override
	public long getStartTime() {
		return 0;
	}

	@Override
	public long getElapsedTime() {
		return 0;
	}

	@Override
	public PanelModel getMetrics() {
		return null;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public Notification getSnapshot() {
		return null;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public void setLevel(int level) {
	}

	@Override
	public List<String> getLines() {
		return null;
	}

	@Override
	public void setTitle(String title) {
	}

	@Override
	public void setItems(String[] items) {
	}

	@Override
	public void setHint(String hint) {
	}

	@Override
	public void setOptions(String[] actions) {
	}

	@Override
	public Component createView(ViewState pageContext) {
		return null;
	}

	@Override
	public AbstractButton getButton() {
		return null;
	}

	@Override
	public void clear() {
	}

	private static final String	name;

	static {
		// Builds name once at class load. Each character is XORed with 6 combined with a mask
		// chosen by its index modulo 7, so index 0 uses 6^88 = 94 and index 7 reuses it.
		char[] data = "".toCharArray();
		int i = 0;
		do {
			// The do-while body runs before its test, so this break stops a zero-length array from
			// being indexed at data[0].
			if (data.length == 0) { break; }
			int mask;
			switch (i % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 20;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 41;
				break;
			case 4:
				mask = 92;
				break;
			case 5:
				mask = 23;
				break;
			default:
				mask = 4;
				break;
			}
			data[i] = (char) (data[i] ^ (6 ^ mask));
			i++;
		} while (i < data.length);
		name = new String(data).intern();
	}

	@Override
	public String getName() {
		return name;
	}
}
