/*
 * Times a named section as a series of wall-clock marks and, on close, logs each interval and the
 * total at debug level once the total reaches the threshold. A constructor sizes the mark and name
 * arrays and starts the clock; mark and recordName fill slots in order until the arrays are full;
 * close works out the elapsed time and builds the report. The enabled and active flags, the level
 * counter and the section prefix are static and shared by all instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StopwatchLog implements AutoCloseable {

	static boolean enabled;
	private static final boolean verbose = false;
	final static boolean active;
	private static final String[] labels;
	private static String prefix;

	// Decodes the static string table
	static {
		String[] result = new String[2];
		int currentIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\t';
		// level has no initializer of its own, so this value stays until setLevel is called again.
		setLevel(41);
		int offset = -1;
		java.util.Arrays.fill(result, "");
		while(true) {
			if (encodedLength == 0) { break; }
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int k;
				switch(position % 7) {
					case 0: k = 58; break;
					case 1: k = 43; break;
					case 2: k = 117; break;
					case 3: k = 19; break;
					case 4: k = 122; break;
					case 5: k = 47; break;
					default: k = 45;
				}
				chars[position] = (char) (chars[position] ^ (78 ^ k));
				position++;
			} while(position < chars.length);
			result[currentIndex++] = new String(chars).intern();
			offset += chunkLength;
			if(offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
			} else {
				break;
			}
		}
		labels = result;
		// active is final and false, so close reports only after setEnabled(true).
		enabled = false;
		active = false;
	}

	public static void setLevel(int newLevel) {
		level = newLevel;
	}
	public static int getLevel() {
		return level;
	}
	private static int level;

	public static void setEnabled(boolean e) {
		enabled = e;
	}

	public void setThreshold(final long threshold) {
		this.threshold = threshold;
	}

	/**
	 * Returns the code of 's' (115) when the level is zero and 0 otherwise; close calls it without
	 * using the result.
	 */
	public static int levelCheck() {
		int result = 0;
		if (getLevel() == 0) {
			result += 's';
		}
		return result;
	}

	public StopwatchLog(final String sectionName, final int stopTimesMax) {
		// prefix is static, so each construction changes the heading every instance's report uses.
		prefix = sectionName;
		stoptimes = new long[stopTimesMax];
		reset();
		names = new String[stopTimesMax];
		// Slots are named "0", "1", and so on until recordName or the labelled constructor
		// replaces them.
		Arrays.setAll(names, Integer::toString);
	}

	private static List<Long> createSyncList() {
		return Collections.synchronizedList(new ArrayList<>());
	}

	private StopwatchLog(final String sectionName, final String... labels) {
		this(sectionName, labels.length);
		int currentIndex = 0;
		for(; currentIndex < labels.length; currentIndex++) {
			this.names[currentIndex] = labels[currentIndex];
		}
	}

	public void reset() {
		starttime = System.currentTimeMillis();
		stopcount = 0;
	}

	public void recordName(String stopName) {
		// Once every slot is used, both name and mark are dropped; with stopTimesMax 2, a third
		// recordName changes nothing.
		if(stopcount < stoptimes.length) {
			names[stopcount] = stopName;
			mark();
		}
	}

	public void mark() {
		if(stopcount < stoptimes.length) {
			long stoptime = System.currentTimeMillis();
			stoptimes[stopcount++] = stoptime;
		}
	}

	private boolean exceedsThreshold() {
		return elapsed >= threshold;
	}

	@Override
	public void close() {
		levelCheck();
		if(!active && !enabled) return;

		elapsed = System.currentTimeMillis() - starttime;

		// threshold starts at 0, so any non-negative elapsed time is reported unless setThreshold
		// raised it.
		if(this.exceedsThreshold()) {
			StringBuilder builder = new StringBuilder(prefix);
			long previousTime = starttime;
			// Each interval runs from the previous stop time, starting at starttime, to this
			// slot's stop time; the loop covers every slot, including any not marked since reset.
			for(int i = 0; i < names.length; i++) {
				String name = names[i];
				builder.append('\n');
				builder.append(name);
				builder.append(labels[1]);
				long stopTime = stoptimes[i];
				builder.append(Log.formatInterval(previousTime, stopTime));
				previousTime = stopTime;
			}
			builder.append(StopwatchLog.labels[0]);
			builder.append(Log.formatDuration(elapsed));
			Log.LOGGER.debug(builder.toString());
		}
	}

	// data
	private long starttime;
	private int stopcount;
	final long[] stoptimes;
	final String[] names;
	private long threshold = 0L;
	private long elapsed;

}
