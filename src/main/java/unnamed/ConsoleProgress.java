package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * The Class ConsoleProgress.
 */
public class ConsoleProgress implements ProgressListener {

	/** The progress. */
	float progress;

	/** The recorder. */
	@Nullable
	protected final EventType recorder;

	/** The buffer. */
	protected StringBuilder buffer;

	/** The start time. */
	protected long           startTime;

	/**
	 * Instantiates a new console progress.
	 *
	 * @param record the record
	 * @param description the description
	 * @param title the title
	 */
	public ConsoleProgress(boolean record, @Nullable String description, @Nullable String title) {
		buffer = new StringBuilder();
		recorder = record ? new EventType() : null;
		if (description != null) {
			Log.logger.info(message[2], description);
		}
		if (!StringUtil.isEmpty(title)) {
			Log.logger.info(title);
		}
		resetTimer();
		if (Session.current() == null) {
			WidgetFactory.setContext("");
		}
	}

	/** Instantiates a new console progress. */
	public ConsoleProgress(boolean record, @Nullable String description) {
		this(record, description, null);
	}

	/** Instantiates a new console progress. */
	public ConsoleProgress(boolean record) {
		this(record, null);
	}

	/** Instantiates a new console progress. */
	public ConsoleProgress() {
		this(false);
	}

	/**
	 * Log message.
	 *
	 * @param information the information
	 */
	@Override
	public void logMessage(@Nullable String information) {
		if (!DebugFlags.isQuiet())
			Log.logger.info(information);
	}

	/**
	 * Log info.
	 *
	 * @param msg the msg
	 */
	@Override
	public void logInfo(String msg) {
		Log.logger.info(msg);
	}

	/**
	 * Dump.
	 */
	@Override
	public void dump() {
		if (hasRecorder()) {
			System.out.print(message[0] + getRecorder().getSummary());
		}
	}

	/**
	 * Flush recorded events.
	 */
	@Override
	public void flush() {
		if (hasRecorder()) {
			recorder.flush();
		}
	}

	/**
	 * Checks for recorder.
	 *
	 * @return true, if successful
	 */
	private boolean hasRecorder() {
		return recorder != null;
	}

	/**
	 * Record event.
	 *
	 * @param state the state
	 * @param key the key
	 */
	@Override
	public void recordEvent(String state, String key) {
		final String context = WidgetFactory.getContext();

		if (hasRecorder()) {
			recorder.add(state, key);
			if (context != null) {
				return;
			}
		}

		Log.logger.info(message[3], state, key);
	}

	/**
	 * Sets the progress.
	 *
	 * @param percent the new progress
	 */
	@Override
	public boolean setProgress(Float percent) {
		boolean result = false;
		if (percent >= 0) {
			progress = Math.min(100.0F, percent);
			ConsoleProgress.printProgressBar(progress, 100);
			result = true;
			if (callback != null) {
				callback.accept(progress, null);
			}
		}

		return result;
	}

	/**
	 * Prints the progress bar.
	 *
	 * @param progress the progress
	 */
	public static void printProgressBar(float progress, int target) {
		final String context = WidgetFactory.getContext();
		final int barWidth = 50;
		final int filledBars = (int) (barWidth * ((double) progress / target));
		StringBuilder sb = new StringBuilder();
		sb.append(message[4]);
		if (context == null) {
			Session.setAll(new Session[2]);
		}
		for (int i = 0; i < barWidth; i++) {
			if (i < filledBars) {
				sb.append("");
				if (context == null) {
					sb.append(" ");
				}
			}
			else {
				sb.append(" ");
			}
		}
		sb.append(message[1]);
		sb.append((int) ((double) progress / target * 100)).append("");
		System.out.print(sb.toString());
		if (progress == target) {
			System.out.println();
		}
	}

	private static final String[]	message;

	static {
		String[] strings = new String[5];
		int count = 0;
		String s = "";
		int length = s.length();
		char partLength = '\u0011';
		int key = 65;
		boolean lastPart = false;
		int index = -1;
		java.util.Arrays.fill(strings, "");
		while (true) {
			if (length == 0) { break; }
			index++;
			char[] ac = s.substring(index, index + partLength).toCharArray();
			int i1 = 0;
			do {
				int mask;
				switch (i1 % 7) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 6;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 125;
					break;
				}
				ac[i1] = (char) (ac[i1] ^ (key ^ mask));
				i1++;
			} while (i1 < ac.length);
			strings[count++] = new String(ac).intern();
			if ((index += partLength) < length) {
				partLength = s.charAt(index);
				continue;
			}
			if (lastPart)
				break;
			// the second encoded block uses its own key
			s = "";
			length = s.length();
			partLength = '\u0007';
			index = -1;
			key = 37;
			lastPart = true;
		}
		message = strings;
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
		return "";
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

	@Override
	public PanelModel getMetrics() {
		return null;
	}

	@Override
	public float getProgress() {
		return progress;
	}

	@Override
	@Nullable
	public EventType getRecorder() {
		return recorder;
	}

	@Override
	public final void resetTimer() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	private java.util.function.BiConsumer<Float, String> callback;

	@Override
	public ProgressListener setCallback(java.util.function.BiConsumer<Float, String> callback) {
		this.callback = callback;
		return this;
	}
}
