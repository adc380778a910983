package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SettingsDialog {
	private JFrame owner;
	private String title;
	JPanel contentPanel;
	JLabel messageLabel;

	public static final Dimension defaultSize = new Dimension(500, 600);
	public static final Dimension compactSize = new Dimension(400, 400);

	private static final String[] STRINGS;

	// decodes the string table; each encoded entry is preceded by its length
	static {
		String[] table = new String[13];
		int count = 0;
		int[] mask = {33, 30, 41, 58, 11, 75, 24};
		String encoded = "";
		int encodedLength = encoded.length();
		int entryLength = '\u0004';
		int key = 31;
		int pos = -1;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		while (true) {
			if (encodedLength == 0) { break; }
			pos++;
			char[] chars = encoded.substring(pos, pos + entryLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			table[count++] = new String(chars).intern();
			pos += entryLength;
			if (pos < encodedLength) {
				entryLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			entryLength = '\u000e';
			key = 41;
			pos = -1;
		}
		STRINGS = table;
	}

	public SettingsDialog(String title, boolean textWrappingOn,
	                      String message, JFrame owner) {
		this.owner = owner;
		this.title = title;
		messageLabel = new JLabel();
		boolean enabled = Settings2.isMessagesEnabled();

		messageLabel.setHorizontalAlignment(JLabel.CENTER);
		messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		contentPanel = new ContentPanel(this);

		// stack the components vertically
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

		if (message != null) {
			message = message.replace("\n", STRINGS[0]);


			String text$ = (STRINGS[11] +
					message +
					STRINGS[6]);

			messageLabel.setText(text$);

			if (!enabled) {
				messageLabel.setText("");
			}
		} else {
			messageLabel.setText("");
		}

		contentPanel.add(messageLabel, STRINGS[7]);
	}

	public Integer[] promptValues(String[] names, Integer[] defaults, Integer[] min, Integer[] max) {
		if (names == null) {
			Log.logger.error(STRINGS[3]);
			return null;
		}

		Integer[] choices = new Integer[names.length];

		if (defaults == null) {
			defaults = new Integer[0];
		}

		if (names.length != defaults.length) {
			Log.logger.debug(STRINGS[2]);
		}

		// keep a list of Color sliders to get the values after
		// retrieving the input at the end
		ColorSlider[] colorSliders = new ColorSlider[names.length];

		for (int i = 0; i < names.length; i++) {
			int start = 0;

			if (min != null && i < min.length) {
				start = min[i];
			}

			int value = start;

			if (defaults != null && i < defaults.length) {
				value = defaults[i];
			}

			int end = 100;

			if (max != null && i < max.length) {
				end = max[i];
			}

			ColorSlider colorSlider = new ColorSlider(names[i],
					start, end, value);

			choices[i] = value;
			colorSliders[i] = colorSlider;

			if (i > 0) {
				contentPanel.add(Box.createRigidArea(new Dimension(0, 5)));
			}

			contentPanel.add(colorSlider);
		}

		int option = JOptionPane.showConfirmDialog(owner, contentPanel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		// return null if the dialog was cancelled or closed
		if (option != JOptionPane.OK_OPTION) {
			return null;
		}

		for (int i = 0; i < colorSliders.length; i++) {
			choices[i] = colorSliders[i].getSelectedValue();
		}


		return choices;
	}

	public static void main(String[] args) {
		Log.init(STRINGS[12]);
		Integer[] defaults = new Integer[]{2, 25, 0};

		while (defaults != null) {
			String[] labels = {STRINGS[1], STRINGS[5], STRINGS[8],
					STRINGS[9]};

			SettingsDialog dialog = new SettingsDialog(STRINGS[4],
					true, STRINGS[10], null);
			defaults = dialog.promptValues(labels, defaults, null,
					new Integer[]{200, 50});

			System.out.println(Arrays.toString(defaults));
		}
	}
}
