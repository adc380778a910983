package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Helpers of the forms: duration text and units. */
public class FormUtil {

	/** Returns a duration given in milliseconds as text. */
	public static String formatDuration(long millis) {
		return DateUtils.formatMillisDuration(millis);
	}

	/** Returns the largest unit of which the duration (milliseconds) holds at least one. */
	public static TimeUnit2 largestUnit(long millis) {
		TimeUnit2[] units = TimeUnit2.values();
		// Runs from the last unit down and never tests the first one; when no unit fits,
		// MILLISECONDS is returned.
		for (int i = units.length - 1; i > 0; i--) {
			// Math.abs lets a negative duration pick its unit by its size, as a positive one does.
			if (Math.abs(millis) >= TimeUnit2.convert(1, units[i]))
				return units[i];
		}
		return TimeUnit2.MILLISECONDS;
	}

	/** Adds a row of a label and a text field for the account {@code account} at the row {@code row}, and moves the row on. */
	public static EntryEditor addFieldRow(JPanel panel, String text, String tooltip, Account account, AtomicInteger row) {
		EntryEditor entry = new EntryEditor();
		entry.label = new JLabel(text);
		entry.label.setToolTipText(tooltip);
		entry.account = account;
		entry.textField = new JTextField(20);
		// The row number goes into the layout constraint as "cell column row"; the field's cell
		// also grows horizontally.
		panel.add(entry.label, "cell 0 " + row.get());
		panel.add(entry.textField, "cell 1 " + row.get() + ",growx");
		// Moved on only after both cells have used the same row, so the next call fills a new row.
		row.incrementAndGet();
		return entry;
	}

	/** The value rounded to thousandths, as text. */
	public static String format(double value) {
		return String.valueOf(DurationFormatter.round3(value));
	}
}
