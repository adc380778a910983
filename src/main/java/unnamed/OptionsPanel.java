/*
 * Edits a Modifiers value through a combo of seven mode entries and four check boxes mapped to the
 * shift, ctrl, meta and alt flags. The constructor builds the controls and copies the current
 * Modifiers state into them. Any control change runs the optional onChange callback but does not
 * write back, so callers must call saveToSettings to store the selection. applySettings loads
 * another Modifiers, or resets on null, with a bounds check on the mode index. isSameAs compares
 * two panels by the state of their controls.
 */
package unnamed;

import app.shortcut.Modifiers;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class OptionsPanel extends JPanel {

	private static final long serialVersionUID = -6351478280801270029L;

	protected final Modifiers settings;
	private static final int DEFAULT_LEVEL = 6;

	private JLabel label;

	protected JCheckBox checkOne, checkTwo, checkThree, checkFour;
	protected JComboBox<String> modeBox;

	/** Callback for when options change */
	protected final @NonNull Runnable onChange;

	/**
	 * Filled once by the static block below, which uses the same length-prefixed, position-keyed
	 * XOR scheme with its own seed and key values. Its entries serve as layout constraints, check
	 * box texts, message keys, a format pattern and a log pattern.
	 */
	private static final String[] textTable;

	static {
		String[] table = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '1';
		int pos = -1;
		java.util.Arrays.fill(table, "");
		outer: while (true) {
			if (packedLength == 0) { textTable = table; break; }
			int seed = 72;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int state = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String decoded = new String(chars).intern();
							switch (state) {
								case 0:
									table[count++] = decoded;
									if ((pos += partLength) < packedLength) {
										partLength = packed.charAt(pos);
										break;
									}
									textTable = table;
									break outer;
								default:
									table[count++] = decoded;
									if ((pos += partLength) < packedLength) {
										partLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									partLength = '\u0017';
									pos = -1;
									break;
							}
							seed = 71;
							pos++;
							part = packed.substring(pos, pos + partLength);
							state = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					// decode one character
					int key;
					switch (index % 7) {
						case 0:
							key = 120;
							break;
						case 1:
							key = 16;
							break;
						case 2:
							key = 44;
							break;
						case 3:
							key = 30;
							break;
						case 4:
							key = 121;
							break;
						case 5:
							key = 40;
							break;
						default:
							key = 113;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
					checkEnd = true;
				}
			}
		}
	}

	public @NonNull Modifiers getSettings() {
		return settings;
	}


	OptionsPanel(@NonNull Modifiers m, @NonNull String title, @Nullable Runnable r) {
		super(new MigLayout(textTable[9], textTable[11], textTable[12]));

		// requireNonNull makes a null Modifiers fail here rather than later in loadFromSettings.
		this.settings = Objects.requireNonNull(m);
		// The callback may be null, in which case fireChanged skips it.
		this.onChange = r;

		this.buildLayout(title);
	}

	/**
	 * Called from the constructor. createModeBox must run before loadFromSettings, which reads
	 * modeBox.
	 */
	protected final void buildLayout(String demoName) {

		label = new JLabel(demoName);
		add(label, textTable[8]);

		add(createModeBox());

		checkOne = new JCheckBox(textTable[14]);
		checkOne.addActionListener(ae -> fireChanged());
		add(checkOne);

		checkTwo = new JCheckBox(textTable[5]);
		checkTwo.addActionListener(ae -> fireChanged());
		add(checkTwo);

		checkThree = new JCheckBox(textTable[6]);
		checkThree.addActionListener(ae -> fireChanged());
		add(checkThree);

		checkFour = new JCheckBox(textTable[7]);
		checkFour.addActionListener(ae -> fireChanged());
		add(checkFour);

		loadFromSettings();
	}

	public final boolean loadFromSettings() {

		// Uses firstBit() as the combo index without a check. The combo has seven entries, and
		// JComboBox.setSelectedIndex throws IllegalArgumentException for any value outside -1 to
		// 6.
		modeBox.setSelectedIndex(settings.firstBit());
		checkOne.setSelected(settings.isShift());
		checkTwo.setSelected(settings.isCtrl());
		checkThree.setSelected(settings.isMeta());
		checkFour.setSelected(settings.isAlt());
		return true;
	}

	public final boolean saveToSettings() {

		// Writes the combo index as the button value, the counterpart of the firstBit() read in
		// loadFromSettings.
		settings.setButton(modeBox.getSelectedIndex(), true, true);
		settings.setShift(checkOne.isSelected());
		settings.setCtrl(checkTwo.isSelected());
		settings.setMeta(checkThree.isSelected());
		settings.setAlt(checkFour.isSelected());
		return true;
	}

	protected void fireChanged() {
		if(onChange != null) {
			onChange.run();
		}
	}

	private JComboBox<String> createModeBox() {
		modeBox = new JComboBox<>();

		modeBox.addItem(Messages.get(textTable[1]));
		modeBox.addItem(Messages.get(textTable[13]));
		modeBox.addItem(Messages.get(textTable[4]));
		modeBox.addItem(Messages.get(textTable[2]));

		String prefix = Messages.get(textTable[3]);

		// Adds three formatted entries for 4, 5 and 6 after the four fixed ones, so valid indices
		// run from 0 to 6; for example, i = 5 lands at index 5.
		for(int i = 4; i<=6; i++) {

			modeBox.addItem(String.format(textTable[10], prefix, i));
		}

		// Attached after the items are added, so filling the combo does not run onChange.
		modeBox.addActionListener(ae -> fireChanged());
		return modeBox;
	}

	boolean isSameAs(@Nullable OptionsPanel p) {
		// Returns true at once when p is this same panel.
		if(Objects.equals(this, p)) {
			return true;
		}
		if(p == null) {
			return false;
		}

		// Panels match only when the combo index and all four check boxes agree; the label text is
		// not compared.
		if(modeBox.getSelectedIndex()!=p.modeBox.getSelectedIndex())
			return false;
		if(checkOne.isSelected()!=p.checkOne.isSelected())
			return false;
		if(checkTwo.isSelected()!=p.checkTwo.isSelected())
			return false;
		if(checkThree.isSelected()!=p.checkThree.isSelected())
			return false;
		if(checkFour.isSelected()!=p.checkFour.isSelected())
			return false;

		return true;
	}

	public void setHighlighted(boolean highlight) {
		// Red marks the label; otherwise the label takes the panel's own foreground colour.
		label.setForeground(highlight ? Color.RED : getForeground());
	}

	/**
	 * Apply new settings to the controls; null resets them.
	 */
	public void applySettings(Modifiers parameters) {

		// When this is true, a valid index is still logged and then reset to 0.
		boolean isFPS = OptionsDialog2.getStrings() != null;

		if(parameters==null) {
			modeBox.setSelectedIndex(0);
			checkOne.setSelected(false);
			checkTwo.setSelected(false);
			checkThree.setSelected(false);
			checkFour.setSelected(false);

		} else {

			int val = parameters.firstBit();
			// With seven entries, firstBit() 5 selects index 5, while 9 is logged and replaced by
			// index 0. A negative value passes this test and goes straight to setSelectedIndex.
			if(val<modeBox.getItemCount()) {
				modeBox.setSelectedIndex(val);
				if(isFPS) {
					Log.info(textTable[0], val);
					modeBox.setSelectedIndex(0);
				}
			} else {
				Log.info(textTable[0], val);
				// Out of range index: fall back to the first entry
				modeBox.setSelectedIndex(0);
			}
			checkOne.setSelected(parameters.isShift());
			checkTwo.setSelected(parameters.isCtrl());
			checkThree.setSelected(parameters.isMeta());
			checkFour.setSelected(parameters.isAlt());
		}
	}
}
