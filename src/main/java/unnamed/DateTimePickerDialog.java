package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

/**
 * A dialog that allows a user to select a {@link Date} and/or a time.
 * <p>
 * The dialog is modal. To check whether user confirmation was given,
 * {@link #isConfirmed()} has to be called after the dialog was closed.
 * <p>
 * If modification has been confirmed, the calendar can then be accessed with
 * {@link #getDate()}. The returned Date object has the shown date and time set
 * when the buttons is clicked.
 */
@SuppressWarnings("serial")
public class DateTimePickerDialog extends JDialog {

	/**
	 * Date mode constant. This constant must be used as parameter for
	 * {@link #DateTimePickerDialog(int)} or
	 * {@link #DateTimePickerDialog(int, Date)}.
	 */
	public static final int MODE_DATE = 0;

	/**
	 * Time mode constant. This constant must be used as parameter for
	 * {@link #DateTimePickerDialog(int)} or
	 * {@link #DateTimePickerDialog(int, Date)}.
	 */
	public static final int MODE_TIME = 1;

	/**
	 * Date and time mode constant. This constant must be used as parameter for
	 * {@link #DateTimePickerDialog(int)} or
	 * {@link #DateTimePickerDialog(int, Date)}.
	 */
	public static final int MODE_DATE_TIME = 2;

	/**
	 * {@code true} if user confirmation was given (OK button pressed),
	 * {@code false} otherwise.
	 */
	private boolean confirmed;

	/**
	 * Calendar object to store the selected date.
	 */
	private Calendar calendar;

	/**
	 * Spinner for hour.
	 */
	private JSpinner hourSpinner;

	/**
	 * Spinner for minutes.
	 */
	private JSpinner minuteSpinner;

	/**
	 * Spinner for seconds.
	 */
	private JSpinner secondSpinner;

	private static final String[] texts;

	// Decodes the texts used by the dialog.
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0002';
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		outer: while (true) {
			if (dataLength == 0) { texts = decoded; break; }
			int key = 89;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int phase = -1;
			while (true) {
				int currentPhase = phase;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentKey = key;
				int decodeStep;
				if (charCount <= 1) {
					decodeStep = 0;
				} else {
					decodeStep = 1;
				}
				while (true) {
					if (decodeStep != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentPhase) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									texts = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u000f';
									pos = -1;
									break;
							}
							key = 38;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							phase = 0;
							break;
						}
						decodeStep = 0;
						continue;
					}
					int position = index;
					while (true) {
						char original = chars[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 90;
								break;
							case 1:
								mask = 115;
								break;
							case 2:
								mask = 5;
								break;
							case 3:
								mask = 101;
								break;
							case 4:
								mask = 44;
								break;
							case 5:
								mask = 124;
								break;
							default:
								mask = 84;
								break;
						}
						chars[position] = (char) (original ^ (currentKey ^ mask));
						index++;
						if (currentKey != 0) {
							decodeStep = 1;
							break;
						}
						position = currentKey;
					}
				}
			}
		}
	}

	/**
	 * Creates a new DateTimePickerDialog in the specified mode (date, time or
	 * date and time).
	 *
	 * @param mode
	 *            The mode. Must be one of:
	 *            <ul>
	 *            <li>{@link #MODE_DATE}: Date only
	 *            <li>{@link #MODE_TIME}: Time only
	 *            <li>{@link #MODE_DATE_TIME}: Date and time
	 *            </ul>
	 */
	public DateTimePickerDialog(int mode) {
		this(mode, new Date());
	}

	/**
	 * Creates a new DateTimePickerDialog in the specified mode (date, time or
	 * date and time).
	 *
	 * @param mode
	 *            The mode. Must be one of:
	 *            <ul>
	 *            <li>{@link #MODE_DATE}: Date only
	 *            <li>{@link #MODE_TIME}: Time only
	 *            <li>{@link #MODE_DATE_TIME}: Date and time
	 *            </ul>
	 * @param visible
	 *            Whether the dialog will be visible after creation.
	 */
	public DateTimePickerDialog(int mode, boolean visible) {
		this(mode, new Date(), visible);
	}

	/**
	 * Creates a new DateTimePickerDialog in the specified mode (date, time or
	 * date and time). The initial date and time will be the one represented
	 * by the given Date object.
	 *
	 * @param mode
	 *            The mode. Must be one of:
	 *            <ul>
	 *            <li>{@link #MODE_DATE}: Date only
	 *            <li>{@link #MODE_TIME}: Time only
	 *            <li>{@link #MODE_DATE_TIME}: Date and time
	 *            </ul>
	 * @param date
	 *            The initially shown date and/or time.
	 */
	public DateTimePickerDialog(int mode, Date date) {
		this(mode, date, true);
	}

	/**
	 * Creates a new DateTimePickerDialog in the specified mode (date, time or
	 * date and time). The initial date and time will be the one represented
	 * by the given Date object.
	 *
	 * @param mode
	 *            The mode. Must be one of:
	 *            <ul>
	 *            <li>{@link #MODE_DATE}: Date only
	 *            <li>{@link #MODE_TIME}: Time only
	 *            <li>{@link #MODE_DATE_TIME}: Date and time
	 *            </ul>
	 * @param date
	 *            The initially shown date and/or time.
	 * @param visible
	 *            Whether the dialog will be visible after creation.
	 */
	public DateTimePickerDialog(int mode, Date date, boolean visible) {
		final Extra[] extras = Settings2.getExtras();
		confirmed = false;

		switch (mode) {
		case MODE_DATE:
			setTitle(texts[18]);
			if (extras == null) break;
			setTitle(texts[13]);
			break;
		case MODE_TIME:
			setTitle(texts[5]);
			if(extras != null) setTitle(texts[13]);
			break;
		default:
			setTitle(texts[13]);
			break;
		}
		setModal(true);

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new MigLayout("", texts[14], texts[9]));
		setContentPane(contentPanel);

		JPanel midPanel = new JPanel();
		contentPanel.add(midPanel, texts[2]);
		JButton button = new JButton(texts[1]);
		midPanel.setLayout(new MigLayout("", texts[7], texts[21]));
		midPanel.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
			texts[19], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		final Calendar calendar = Calendar.getInstance();
		this.calendar = calendar;
		calendar.setTime(date);

		JPanel datePanel = new JPanel();
		JXDatePicker datePicker = new JXDatePicker();
		datePicker.setDate(calendar.getTime());
		datePicker.setFormats(new SimpleDateFormat(texts[12]));
		datePanel.add(datePicker);
		if (mode != MODE_TIME) midPanel.add(datePanel, texts[8]);

		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		timePanel.add(new JLabel(texts[16]));
		HourSpinnerModel hourModel = new HourSpinnerModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		hourSpinner = new JSpinner(hourModel);
		timePanel.add(hourSpinner);
		timePanel.add(new JLabel(texts[20]));
		MinuteSpinnerModel minuteModel = new MinuteSpinnerModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(minuteModel);
		timePanel.add(minuteSpinner);
		timePanel.add(new JLabel(texts[11]));
		SecondSpinnerModel secondModel = new SecondSpinnerModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(secondModel);
		timePanel.add(secondSpinner);
		if (mode != MODE_DATE) midPanel.add(timePanel, texts[6]);

		JPanel panel = new JPanel();
		contentPanel.add(panel, texts[22]);

		button = new JButton(texts[0]);
		button.addActionListener((e) -> {
			confirmed = true;
			Date date2 = datePicker.getDate();
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(date2 != null ? date2 : calendar.getTime());
			calendar.set(calendar1.get(Calendar.YEAR),
				calendar1.get(Calendar.MONTH),
				calendar1.get(Calendar.DAY_OF_MONTH),
				((Number) hourSpinner.getValue()).intValue(),
				((Number) minuteSpinner.getValue()).intValue(),
				((Number) secondSpinner.getValue()).intValue());
			dispose();
		});
		panel.setLayout(new MigLayout("", texts[17], texts[3]));
		panel.add(button, texts[4]);

		button = new JButton(texts[15]);
		button.addActionListener((e) -> {
			confirmed = false;
			dispose();
		});
		panel.add(button, texts[10]);

		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		setAlwaysOnTop(true);
		setVisible(visible);

		if (Extra.current() == null) Settings2.setExtras(new Extra[1]);
	}

	/**
	 * Checks whether user have confirmed the selected date and time after the
	 * dialog, which was started by calling
	 * {@link #DateTimePickerDialog(int, Date)} or
	 * {@link #DateTimePickerDialog(int)}, has been disposed.
	 *
	 * @return {@code true} if user have confirmed the selected date and time,
	 *         {@code false} otherwise.
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Returns the selected date and time. Modifications of the selection in the
	 * dialog wont be reflected by the returned object.
	 *
	 * @return The current selected date and time.
	 */
	public Date getDate() {
		return calendar.getTime();
	}
}
