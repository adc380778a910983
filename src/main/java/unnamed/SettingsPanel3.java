/*
 * Builds a settings panel of five labelled spinners in a MigLayout, each seeded from a static
 * field of Constants; the Apply button copies the spinner values back into those fields, so
 * nothing changes until it is pressed. Labels and layout constraints come from the texts table
 * filled by the static initializer.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel3 extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] texts;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\b';
		int offset = -1;
		int seed = 42;
		boolean lastPart = false;
		java.util.Arrays.fill(decoded, "");
		// Each chunk of the packed string is XORed position by position with seed ^ a mask cycling
		// through seven values; the char right after a chunk gives the next chunk's length, and
		// when the first packed string runs out a second one is read once with a new seed and
		// chunk length.
		while (true) {
			if (packedLength == 0) { break; }
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 82;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 99;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 34;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\b';
			offset = -1;
			seed = 100;
			lastPart = true;
		}
		texts = decoded;
	}

	public SettingsPanel3() {
		this.setLayout(new MigLayout("", texts[15], texts[8]));

		JLabel lblNThreads = new JLabel(I18n.translate(texts[14]));
		// SpinnerNumberModel throws IllegalArgumentException if the stored Constants value lies
		// outside its bounds, e.g. a threadCount of 2 here or a maxItems of 60 below.
		SpinnerNumberModel threadCountModel = new SpinnerNumberModel(Constants.threadCount, 3, 10, 1);
		JSpinner threadCountSpinner = new JSpinner();
		threadCountSpinner.setModel(threadCountModel);
		JLabel lblScaleFactor = new JLabel(I18n.translate(texts[16]));
		SpinnerNumberModel imageScaleModel = new SpinnerNumberModel(Constants.scale, 0.05, 1.00, 0.05);
		JSpinner spinner = new JSpinner();
		spinner.setModel(imageScaleModel);

		JLabel lblPixelBrightnessThreshold = new JLabel(I18n.translate(texts[6]));
		SpinnerNumberModel thresholdModel = new SpinnerNumberModel(Constants.threshold, 0.10, 1.00, 0.05);
		JSpinner thresholdSpinner = new JSpinner();
		thresholdSpinner.setModel(thresholdModel);
		JLabel lblMax = new JLabel(I18n.translate(texts[13]));
		SpinnerNumberModel maxItemsModel = new SpinnerNumberModel(Constants.maxItems, 1, 50, 1);
		JSpinner maxItemsSpinner = new JSpinner();
		maxItemsSpinner.setModel(maxItemsModel);
		JLabel lblDelayInMs = new JLabel(I18n.translate(texts[10]));
		// Delay is kept in seconds but edited in milliseconds: a stored 0.004 shows as 4.0, inside
		// the 0 to 10 range, and Apply divides by 1000 to store 0.004 again.
		SpinnerNumberModel delayModel = new SpinnerNumberModel(Constants.delay * 1000.0, 0.0, 10d, 0.5);
		JSpinner delaySpinner = new JSpinner();
		delaySpinner.setModel(delayModel);
		this.add(lblNThreads, texts[18]);
		this.add(threadCountSpinner, texts[1]);
		this.add(lblScaleFactor, texts[4]);
		this.add(spinner, texts[7]);
		this.add(lblPixelBrightnessThreshold, texts[0]);
		this.add(thresholdSpinner, texts[17]);
		this.add(lblMax, texts[12]);
		this.add(maxItemsSpinner, texts[5]);
		this.add(lblDelayInMs, texts[3]);
		this.add(delaySpinner, texts[9]);
		JButton btnApply = new JButton(I18n.translate(texts[2]));
		btnApply.addActionListener(e -> {
			// These casts rely on the models' value types: the thread and item models were built
			// from whole-number arguments and the other three from doubles.
			int n = (Integer)threadCountSpinner.getValue();
			double rf = (Double)spinner.getValue();
			double t = (Double)thresholdSpinner.getValue();
			int mi = (Integer)maxItemsSpinner.getValue();
			double d = (Double)delaySpinner.getValue() / 1000d;
			Constants.threadCount = n;
			Constants.scale = (float) rf;
			Constants.threshold = (float) t;
			Constants.maxItems = mi;
			Constants.delay = (float) d;
		});
		this.add(btnApply, texts[11]);
	}

}
