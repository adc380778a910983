/*
 * A modal Swing dialog that edits one RenderOptions object in place. The constructor builds three
 * regions: a main options panel, a buffer panel and an OK/Cancel button row. It then calls
 * loadSettings to copy the current option values into the controls. OK runs saveSettings, which
 * writes control states back into the object and hides the dialog; Cancel and ESC only hide it.
 * Callers read the result through getSettings after the dialog closes. Labels, tooltips, border
 * keys and layout constraints are taken by index from the STRINGS table, which the static
 * initializer fills once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog3 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Registered for the ESC key in the constructor; it hides the dialog without running
	 * saveSettings.
	 */
	ActionListener closeListener = e -> hideDialog();	 // ESC key listener
	private final JPanel contentPanel = new JPanel();
	/**
	 * The one options object the dialog edits; getSettings hands out this same instance, so
	 * callers see whatever saveSettings or the dependency box listener wrote into it.
	 */
	private RenderOptions settings = new RenderOptions();
	private JCheckBox fEnabledBox;
	private JCheckBox gEnabledBox;
	private JCheckBox kEnabledBox;
	private JPanel mainOptionsPanel;
	private JPanel bufferPanel;
	private JSpinner ySpinner;
	private JCheckBox xCheckBox;
	private JCheckBox lCheckBox;
	private JCheckBox mCheckBox;
	private JCheckBox pCheckBox;
	private JCheckBox sCheckBox;
	private JSpinner tSpinner;
	private JCheckBox lockedBox;
	private JSpinner disabledSpinner;
	private JCheckBox rCheckBox;
	private JCheckBox dependencyCheckBox;
	private JCheckBox rootCheckBox;
	private JCheckBox oCheckBox;

	private JCheckBox vCheckBox;
	private JCheckBox nCheckBox;
	private JCheckBox hCheckBox;
	private JTextField textField;
	private JLabel textLabel;
	private JCheckBox aCheckBox;
	private JCheckBox bCheckBox;
	private JPanel radioPanel;
	private JRadioButton angleMinusRadio;
	private JRadioButton angleZeroRadio;
	private JLabel angleLabel;
	private JRadioButton anglePlusRadio;
	private JRadioButton angleHalfRadio;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JCheckBox bigCheckBox;
	private JSpinner sizeSpinner;
	private JCheckBox mEnabledBox;
	private JSpinner mSpinner;
	private JLabel nLabel;
	private JSpinner oSpinner;
	private JCheckBox helpCheckBox;
	private JLabel qLabel;
	private JSpinner rSpinner;
	private JCheckBox bCheckBox2;
	private JCheckBox unusedBox;
	private JSpinner unusedSpinner;
	/**
	 * Filled once by the static initializer; every label, tooltip, border key and MigLayout
	 * constraint below is looked up here by index.
	 */
	private static final String[] STRINGS;

	static {
		// Pre-filling means a slot that no block writes still holds a String rather than null, so
		// later label setters and concatenations never receive null.
		String[] decoded = new String[143];
		java.util.Arrays.fill(decoded, "");
		// The second block continues writing at the count returned by the first, so the two calls
		// must stay in this order for the indexes used below to line up.
		int count = decodeBlock("", '\u0015', 7, decoded, 0);
		decodeBlock("", '\u0013', 120, decoded, count);
		STRINGS = decoded;
	}

	// A block holds masked strings back to back; each string after the first is preceded by a char holding its length
	private static int decodeBlock(String block, int firstLength, int key, String[] out, int count) {
		int length = block.length();
		int partLength = firstLength;
		int pos = 0;
		while (true) {
			// A zero-length block writes nothing and hands count back unchanged.
			if (length == 0) { return count; }
			// The length for the first string comes from the caller; later lengths come from the
			// block itself, and substring throws if a length runs past the end.
			char[] chars = block.substring(pos, pos + partLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// The mask index restarts at zero for each string and cycles every seven chars;
				// for example, at index 8 with key 7 the mask is 8 % 7 = 1 → 3, and 7 ^ 3 = 4 is
				// XORed into the char.
				chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
			}
			// Interning makes equal entries share one instance.
			out[count++] = new String(chars).intern();
			pos += partLength;
			// The last string is not followed by a length char, so reaching the block end stops
			// the loop here.
			if (pos >= length) {
				return count;
			}
			// The char after each string is read as the length of the next string, and pos then
			// skips past it.
			partLength = block.charAt(pos);
			pos++;
		}
	}

	/**
	 * Seven positional masks; index % 7 == 6 falls through to the default.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 80;
			case 1:
				return 3;
			case 2:
				return 91;
			case 3:
				return 37;
			case 4:
				return 6;
			case 5:
				return 45;
			default:
				return 91;
		}
	}

	public RenderOptions getSettings() {
		return settings;
	}

	public SettingsDialog3(Window parent) {
		// Application-modal, so setVisible(true) blocks the caller until saveSettings or
		// hideDialog hides the dialog.
		super(parent, ModalityType.APPLICATION_MODAL);

		addComponentListener(new ResizeListener(this));
		KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);		// empty modifiers ok for escape keys
		// WHEN_IN_FOCUSED_WINDOW lets ESC close the dialog whichever child control has focus.
		getRootPane().registerKeyboardAction(closeListener, esc, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[32]);
		// MigLayout takes layout, column and row constraints in that order.
		contentPanel.setLayout(new MigLayout(STRINGS[61], STRINGS[12], STRINGS[77]));
		// Set while the main panel is built and checked after loadSettings at the end of the
		// constructor.
		String flag;
		{
			mainOptionsPanel = new JPanel();
			mainOptionsPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[141]), STRINGS[109], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			contentPanel.add(mainOptionsPanel, STRINGS[30]);
			mainOptionsPanel.setLayout(new MigLayout("", STRINGS[125], STRINGS[22]));
			dependencyCheckBox = new JCheckBox(STRINGS[108]);
			dependencyCheckBox.setToolTipText(STRINGS[114]);
			// The listener writes into settings right away, not on OK, so its changes survive a
			// later Cancel.
			dependencyCheckBox.addActionListener(evt -> {
				String currentFlag = ControlFlag.current();
				settings.flipY = dependencyCheckBox.isSelected();
				// Each listed control is enabled only while the dependency box is unchecked;
				// saveSettings then saves false for those boxes because it gates them on
				// isEnabled.
				fEnabledBox.setEnabled( ! settings.flipY);		// Invert
				gEnabledBox.setEnabled( ! settings.flipY);
				kEnabledBox.setEnabled( ! settings.flipY);
				lCheckBox.setEnabled( ! settings.flipY);
				mCheckBox.setEnabled( ! settings.flipY);
				pCheckBox.setEnabled( ! settings.flipY);
				sCheckBox.setEnabled( ! settings.flipY);
				rootCheckBox.setEnabled( ! settings.flipY);
				nCheckBox.setEnabled( ! settings.flipY);
				hCheckBox.setEnabled( ! settings.flipY);

				// When checked, the dependent options are cleared; the early return keeps them
				// cleared only when currentFlag is null.
				if (settings.flipY) {
					settings.ignoreAlpha = false;
					settings.antialias = false;
					settings.smooth = false;
					settings.enableK = false;
					settings.enableL = false;
					settings.enableM = false;
					settings.enableO = false;
					settings.flagP = false;
					settings.flagQ = false;
					settings.enableN = false;
					if (currentFlag == null) {
						return;
					}
				}
				// Reached when the box is unchecked, or when it is checked with a non-null flag;
				// in that second case these reads replace the values cleared just above.
				settings.ignoreAlpha = fEnabledBox.isSelected();
				settings.antialias = gEnabledBox.isSelected();
				settings.smooth = hCheckBox.isSelected();
				settings.enableK = kEnabledBox.isSelected();
				settings.enableN = nCheckBox.isSelected();
				settings.enableL = lCheckBox.isSelected();
				settings.enableM = mCheckBox.isSelected();
				settings.enableO = oCheckBox.isSelected();
				settings.flagP = pCheckBox.isSelected();
				settings.flagQ = rootCheckBox.isSelected();
				settings.flagR = vCheckBox.isSelected();
				settings.grayscale = bCheckBox.isSelected();
				settings.flipX = helpCheckBox.isSelected();
				settings.invert = bCheckBox2.isSelected();
			});
			mainOptionsPanel.add(dependencyCheckBox, STRINGS[82]);
			bCheckBox = new JCheckBox(STRINGS[139]);
			bCheckBox.setToolTipText(STRINGS[47]);
			mainOptionsPanel.add(bCheckBox, STRINGS[102]);
			lCheckBox = new JCheckBox(STRINGS[43]);
			mainOptionsPanel.add(lCheckBox, STRINGS[15]);
			fEnabledBox = new JCheckBox(STRINGS[107]);
			fEnabledBox.setForeground(new Color(25, 25, 112));
			fEnabledBox.setToolTipText(STRINGS[118]);
			mainOptionsPanel.add(fEnabledBox, STRINGS[59]);
			flag = ControlFlag.current();
			gEnabledBox = new JCheckBox(STRINGS[23]);
			mainOptionsPanel.add(gEnabledBox, STRINGS[48]);
			// Defaults set here for boxes that loadSettings also sets are replaced by the settings
			// values when the constructor ends.
			gEnabledBox.setSelected(true);
			helpCheckBox = new JCheckBox(STRINGS[132]);
			// The four parts are joined, then wrapped by buildTooltipText.
			String ref = STRINGS[110];
			ref += STRINGS[127];
			ref += STRINGS[18];
			ref += STRINGS[88];
			helpCheckBox.setToolTipText(buildTooltipText(ref));
			helpCheckBox.setSelected(false);
			mainOptionsPanel.add(helpCheckBox, STRINGS[76]);
			bCheckBox2 = new JCheckBox(STRINGS[137]);
			bCheckBox2.setToolTipText(STRINGS[128]);
			bCheckBox2.setSelected(false);
			mainOptionsPanel.add(bCheckBox2, STRINGS[5]);
			radioPanel = new JPanel();
			radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			mainOptionsPanel.add(radioPanel, STRINGS[53]);
			radioPanel.setLayout(new MigLayout("", STRINGS[68], STRINGS[87]));
			hCheckBox = new JCheckBox(STRINGS[122]);
			radioPanel.add(hCheckBox, STRINGS[44]);
			hCheckBox.setSelected(true);
			textField = new JTextField();
			radioPanel.add(textField, STRINGS[112]);
			textField.setHorizontalAlignment(SwingConstants.CENTER);
			textField.setText(STRINGS[84]);
			textField.setColumns(10);
			angleLabel = new JLabel(STRINGS[64]);
			radioPanel.add(angleLabel, STRINGS[54]);
			// The four angle radios share buttonGroup, so at most one is selected; saveSettings
			// maps the selection to settings.offset.
			angleMinusRadio = new JRadioButton(STRINGS[62]);
			buttonGroup.add(angleMinusRadio);
			radioPanel.add(angleMinusRadio, STRINGS[3]);
			angleZeroRadio = new JRadioButton(STRINGS[9]);
			buttonGroup.add(angleZeroRadio);
			angleZeroRadio.setSelected(true);
			radioPanel.add(angleZeroRadio, STRINGS[42]);
			anglePlusRadio = new JRadioButton(STRINGS[126]);
			buttonGroup.add(anglePlusRadio);
			radioPanel.add(anglePlusRadio, STRINGS[13]);
			angleHalfRadio = new JRadioButton(STRINGS[6]);
			buttonGroup.add(angleHalfRadio);
			radioPanel.add(angleHalfRadio, STRINGS[106]);
			kEnabledBox = new JCheckBox(STRINGS[123]);
			kEnabledBox.setSelected(true);
			mainOptionsPanel.add(kEnabledBox, STRINGS[50]);
			nCheckBox = new JCheckBox(STRINGS[36]);
			nCheckBox.setForeground(Color.BLACK);
			mainOptionsPanel.add(nCheckBox, STRINGS[70]);
			mCheckBox = new JCheckBox(STRINGS[33]);
			mCheckBox.setToolTipText(STRINGS[131]);
			mCheckBox.setSelected(true);
			mainOptionsPanel.add(mCheckBox, STRINGS[94]);
			oCheckBox = new JCheckBox(STRINGS[69]);
			oCheckBox.setForeground(Color.BLACK);
			oCheckBox.setToolTipText(STRINGS[49]);
			mainOptionsPanel.add(oCheckBox, STRINGS[78]);
			pCheckBox = new JCheckBox(STRINGS[46]);
			pCheckBox.setToolTipText(STRINGS[90]);
			mainOptionsPanel.add(pCheckBox, STRINGS[7]);
			mEnabledBox = new JCheckBox(STRINGS[79]);
			// mEnabledBox and mSpinner start disabled; saveSettings still reads mEnabledBox to
			// choose between the spinner value and -1.
			mEnabledBox.setEnabled(false);
			mEnabledBox.setToolTipText(STRINGS[4]);
			mainOptionsPanel.add(mEnabledBox, STRINGS[96]);
			unusedBox = new JCheckBox(STRINGS[75]);
			unusedBox.setToolTipText(STRINGS[34]);
			unusedBox.setEnabled(false);
			mainOptionsPanel.add(unusedBox, STRINGS[97]);
			sCheckBox = new JCheckBox(STRINGS[27]);
			sCheckBox.setToolTipText(STRINGS[38]);
			mainOptionsPanel.add(sCheckBox, STRINGS[92]);
			tSpinner = new JSpinner();
			// Starts at 512 and moves in steps of 512 between 512 and 4096.
			tSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
			tSpinner.setToolTipText(STRINGS[0]);
			mainOptionsPanel.add(tSpinner, STRINGS[14]);
			rootCheckBox = new JCheckBox(STRINGS[142]);
			rootCheckBox.setForeground(new Color(25, 25, 112));
			// setSelected does not fire action events, so aCheckBox changes its enabled state only
			// when the user clicks this box.
			rootCheckBox.addActionListener(e -> {
				aCheckBox.setEnabled(rootCheckBox.isSelected());
			});
			rootCheckBox.setToolTipText(STRINGS[24]);
			rootCheckBox.setSelected(true);
			mainOptionsPanel.add(rootCheckBox, STRINGS[21]);
			aCheckBox = new JCheckBox(STRINGS[103]);
			aCheckBox.setEnabled(false);
			aCheckBox.setSelected(false);
			mainOptionsPanel.add(aCheckBox, STRINGS[93]);
			vCheckBox = new JCheckBox(STRINGS[29]);
			vCheckBox.setForeground(new Color(25, 25, 112));
			mainOptionsPanel.add(vCheckBox, STRINGS[98]);
			textLabel = new JLabel(STRINGS[39]);
			textLabel.setForeground(new Color(25, 25, 112));
			mainOptionsPanel.add(textLabel, STRINGS[80]);
			bigCheckBox = new JCheckBox(STRINGS[51]);
			bigCheckBox.setToolTipText(STRINGS[113]);
			mainOptionsPanel.add(bigCheckBox, STRINGS[60]);
			sizeSpinner = new JSpinner();
			// A null maximum leaves the value unbounded above; it starts at 74 with a floor of 0.
			sizeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(74), Integer.valueOf(0), null, Integer.valueOf(1)));
			sizeSpinner.setToolTipText(STRINGS[73]);
			mainOptionsPanel.add(sizeSpinner, STRINGS[8]);
			mSpinner = new JSpinner();
			mSpinner.setEnabled(false);
			// Starts at its maximum of 32768; the floor is 2048 and the step is 1024.
			mSpinner.setModel(new SpinnerNumberModel(32768, 2048, 32768, 1024));
			mSpinner.setToolTipText(STRINGS[52]);
			mainOptionsPanel.add(mSpinner, STRINGS[28]);
			nLabel = new JLabel(STRINGS[26]);
			mainOptionsPanel.add(nLabel, STRINGS[140]);
			oSpinner = new JSpinner();
			// Limited to 0..255 in steps of 1.
			oSpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
			oSpinner.setToolTipText(STRINGS[40]);
			mainOptionsPanel.add(oSpinner, STRINGS[99]);
			unusedSpinner = new JSpinner();
			unusedSpinner.setEnabled(false);
			unusedSpinner.setToolTipText(STRINGS[11]);
			mainOptionsPanel.add(unusedSpinner, STRINGS[111]);
		}

		{
			bufferPanel = new JPanel();
			bufferPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[130]), STRINGS[124], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			contentPanel.add(bufferPanel, STRINGS[86]);
			bufferPanel.setLayout(new MigLayout("", STRINGS[133], STRINGS[138]));
			rCheckBox = new JCheckBox(STRINGS[136]);
			rCheckBox.setSelected(true);
			bufferPanel.add(rCheckBox, STRINGS[41]);
			xCheckBox = new JCheckBox(STRINGS[25]);
			xCheckBox.setSelected(true);
			bufferPanel.add(xCheckBox, STRINGS[116]);
			ySpinner = new JSpinner();
			ySpinner.setToolTipText(STRINGS[31]);
			// Starts at 4096 within 1024..20480, in steps of 1024.
			ySpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
			bufferPanel.add(ySpinner, STRINGS[72]);
			lockedBox = new JCheckBox(STRINGS[101]);
			lockedBox.setEnabled(false);
			lockedBox.setSelected(true);
			bufferPanel.add(lockedBox, STRINGS[56]);
			disabledSpinner = new JSpinner();
			disabledSpinner.setEnabled(false);
			disabledSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
			disabledSpinner.setToolTipText(STRINGS[134]);
			bufferPanel.add(disabledSpinner, STRINGS[58]);
			qLabel = new JLabel(STRINGS[95]);
			bufferPanel.add(qLabel, STRINGS[85]);
			rSpinner = new JSpinner();
			// Starts at 8192 within 4096..16384, in steps of 512.
			rSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
			rSpinner.setToolTipText(STRINGS[74]);
			bufferPanel.add(rSpinner, STRINGS[105]);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, STRINGS[100]);
			{
				JButton okButton = new JButton(STRINGS[2]);
				okButton.addActionListener(e -> {
					saveSettings();
				});
				okButton.setActionCommand(STRINGS[135]);
				buttonPane.add(okButton);
				// As the default button, OK is pressed by Enter, which runs saveSettings.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(STRINGS[57]);
				cancelButton.addActionListener(e -> {
					// Hides without copying any control state, so settings keep their earlier
					// values.
					hideDialog();
				});
				cancelButton.setActionCommand(STRINGS[81]);
				buttonPane.add(cancelButton);
			}
		}
		// Must come after every control is created, because loadSettings dereferences them.
		loadSettings();
		if (flag != null) {
			// Runs only when ControlFlag.current() returned non-null while the main panel was
			// built; the array passed holds five null elements.
			ControlMarker.mark(new ControlMarker[5]);
		}
	}

	/**
	 * Final, so a subclass cannot override a method the constructor calls. It copies settings into
	 * the controls and leaves the radios, sizeSpinner, aCheckBox, vCheckBox and mEnabledBox as
	 * they stand.
	 */
	final void loadSettings() {
		fEnabledBox.setSelected(settings.ignoreAlpha);
		gEnabledBox.setSelected(settings.antialias);
		hCheckBox.setSelected(settings.smooth);
		textField.setText(settings.label);
		kEnabledBox.setSelected(settings.enableK);
		nCheckBox.setSelected(settings.enableN);
		lCheckBox.setSelected(settings.enableL);
		mCheckBox.setSelected(settings.enableM);
		oCheckBox.setSelected(settings.enableO);
		pCheckBox.setSelected(settings.flagP);
		// The ints are autoboxed to Integer to match the spinner models.
		tSpinner.setValue(settings.bufferSize);
		rSpinner.setValue(settings.maxSize);
		helpCheckBox.setSelected(settings.flipX);
		bCheckBox2.setSelected(settings.invert);
		rootCheckBox.setSelected(settings.flagQ);
		bigCheckBox.setSelected(settings.flagA);
		oSpinner.setValue(settings.maxValue);
		rCheckBox.setSelected(settings.enableW);
		xCheckBox.setSelected(settings.flagX);
		ySpinner.setValue(settings.cacheSize);
		bCheckBox.setSelected(settings.grayscale);
	}

	/**
	 * Boxes gated on isEnabled save false while disabled, whatever their check mark shows.
	 */
	private void saveSettings() {
		settings.ignoreAlpha = fEnabledBox.isEnabled() && fEnabledBox.isSelected();
		settings.antialias = gEnabledBox.isEnabled() && gEnabledBox.isSelected();
		settings.smooth = hCheckBox.isEnabled() && hCheckBox.isSelected();
		settings.label = textField.getText();
		settings.enableK = kEnabledBox.isEnabled() && kEnabledBox.isSelected();
		settings.enableN = nCheckBox.isEnabled() && nCheckBox.isSelected();
		settings.enableL = lCheckBox.isEnabled() && lCheckBox.isSelected();
		settings.enableM = mCheckBox.isEnabled() && mCheckBox.isSelected();
		settings.enableO = oCheckBox.isSelected();
		settings.flagP = pCheckBox.isEnabled() && pCheckBox.isSelected();
		settings.flipX = helpCheckBox.isSelected();
		settings.invert = bCheckBox2.isSelected();
		settings.flagS = sCheckBox.isSelected();
		// The models hold Integer values, so the cast unboxes them; a non-Integer value would
		// throw ClassCastException.
		settings.bufferSize = (int) tSpinner.getValue();
		settings.maxSize = (int) rSpinner.getValue();
		settings.flagQ = rootCheckBox.isEnabled() && rootCheckBox.isSelected();
		settings.flagZ = aCheckBox.isSelected();
		settings.flagA = bigCheckBox.isSelected();
		settings.index = (int) sizeSpinner.getValue();
		settings.maxValue = (int) oSpinner.getValue();
		settings.flagR = vCheckBox.isSelected();
		settings.enableW = rCheckBox.isSelected();
		settings.flagX = xCheckBox.isSelected();
		settings.cacheSize = (int) ySpinner.getValue();
		settings.grayscale = bCheckBox.isSelected();
		// Starts at 0, which covers the zero radio; the group allows at most one of the following
		// tests to match. For example, the plus radio gives Math.PI/2 ≈ 1.5708.
		settings.offset = 0;
		if (angleMinusRadio.isSelected()) {
			settings.offset = -Math.PI/2;
		}
		if (anglePlusRadio.isSelected()) {
			settings.offset = Math.PI/2;
		}
		if (angleHalfRadio.isSelected()) {
			settings.offset = Math.PI;
		}
		// -1 when mEnabledBox is unchecked; otherwise the spinner value, for example 32768.
		settings.sentinel = mEnabledBox.isSelected() ? (int) mSpinner.getValue() : -1;
		// Hiding comes last, so the blocked caller resumes only after every field has been
		// written.
		setVisible(false);
	}

	private void hideDialog() {
		setVisible(false);
	}

	/**
	 * Joins fixed table entries in a set order and places value between two of them; it reads only
	 * STRINGS, so it can be static.
	 */
	private static String buildTooltipText(String value) {
		// @formatter:off
		String htmlLine = "";
		htmlLine += STRINGS[89];
		htmlLine += STRINGS[104];
		htmlLine += STRINGS[67];
		htmlLine += STRINGS[121];
		htmlLine += STRINGS[120];
		htmlLine += STRINGS[119];
		htmlLine += STRINGS[129];
		htmlLine += STRINGS[17];
		htmlLine += STRINGS[65];
		htmlLine += STRINGS[37];
		htmlLine += STRINGS[19];
		htmlLine += STRINGS[83];
		htmlLine += STRINGS[115];
		htmlLine += STRINGS[16];
		htmlLine += STRINGS[117];
		htmlLine += STRINGS[63];
		htmlLine += STRINGS[71];
		htmlLine += STRINGS[45];
		htmlLine += STRINGS[91];
		htmlLine += STRINGS[10];
		htmlLine += STRINGS[20];
		// The caller's text is the only variable part of the result.
		htmlLine += STRINGS[55] + value + STRINGS[35];
		htmlLine += STRINGS[66];
		htmlLine += STRINGS[1];
		// @formatter:on
		return htmlLine;
	}
}
