/*
 * Shows a modal dialog for editing the PatchSettings of one PatchMode and passing them to the
 * shared ClQueue. The constructor builds rows of sliders, text fields, radio buttons and colour
 * buttons into a MigLayout, then loads the stored settings for the mode into those widgets through
 * setSettings. The widgets hold the edits until OK, when applyChanges copies them back into the
 * settings object and saveSettings hands it to ClQueue.apply and refreshes the scene. showModal is
 * the entry point: it checks the mode, blocks in runDialog until the dialog hides, and reads
 * result, which only the OK path sets to 0. Labels, tooltips, formats and layout constraints come
 * from the static string table by index.
 */
package unnamed;

import core.ClQueue;
import core.PatchMode;
import d.PatchSettings;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Working settings object; setSettings replaces it, and applyChanges and the colour listener
	 * write into it.
	 */
	private PatchSettings settings;
	private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	/**
	 * 0 when the primary button opened the shared chooser, 1 for the secondary; the chooser's OK
	 * listener reads it to pick which colour to set.
	 */
	private int colorTarget;
	private final ButtonGroup radioGroup;
	/**
	 * Value returned by runDialog: it starts at 2 and only the OK handler sets 0, so every other
	 * way of closing reports not-OK.
	 */
	private int result;
	private PatchMode patchMode;
	private JSlider strengthSlider;
	private JRadioButton offRadio;
	private JRadioButton fixedRadio;
	private JRadioButton scaledRadio;
	private JRadioButton replaceRadio;
	private JTextField firstValueField;
	private JLabel firstValueLabel;
	private JTextField secondValueField;
	private JLabel secondValueLabel;
	private DoubleSlider offsetSlider;
	private DoubleSlider scaleSlider;
	private DoubleSlider blendSlider;
	private JSlider modeSlider;
	private JTextArea infoArea;
	private JLabel strengthLabel;
	/**
	 * Dialog phase read by updateEnabledState and the cancel handler; 0 counts as idle, and only
	 * then are the general controls enabled.
	 */
	private int state;
	private JButton okButton;
	private JButton applyButton;
	private JButton resetButton;
	private String okLabel;
	private String cancelLabel;
	private ClQueue patchManager;
	/**
	 * Filled once by the static initializer; every label key, tooltip key, format string and
	 * MigLayout constraint in the class is picked from it by index.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		// Each chunk of packed text is XORed char by char with key ^ mask, where the mask cycles
		// through seven values by position in the chunk. The char that follows a chunk gives the
		// next chunk's length. When the first packed text runs out, a second pass runs with its
		// own text, key and starting length, and the loop ends after that pass.
		String[] decoded = new String[84];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = ')';
		int key = 22;
		boolean lastPass = false;
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			// The loop stops at once when the current packed text has length zero.
			if (packedLength == 0) break;
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 31;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// pos moves past the chunk; if text remains, the char there is the next chunk length,
			// and the pos++ at the top of the loop skips over it.
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPass) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '(';
			key = 44;
			lastPass = true;
			pos = -1;
		}
		strings = decoded;
	}

	public PatchDialog(Window parent, PatchMode mode) {
		// APPLICATION_MODAL makes setVisible(true) in runDialog block until the dialog is hidden;
		// the title is the mode's display name plus a localized suffix.
		super(parent, mode.getDisplayName() + Messages.get(strings[30]), ModalityType.APPLICATION_MODAL);
		this.radioGroup = new ButtonGroup();
		this.result = 2;
		this.patchMode = PatchMode.VIRTUAL;
		this.state = 0;
		this.settings = null;
		this.patchMode = mode;
		this.patchManager = ClQueue.getInstance();
		this.okLabel = Messages.get(strings[53]);
		this.cancelLabel = Messages.get(strings[39]);
		this.colorChooser = new JColorChooser();
		// An empty panel in place of the preview hides the chooser's default preview area.
		this.colorChooser.setPreviewPanel(new JPanel());
		this.getContentPane().setLayout(new MigLayout("", strings[14], strings[24]));
		// MigLayout places components in the order they are added, so these init calls must keep
		// this order to keep the rows where they are.
		this.initInfoArea();
		this.initStrengthRow();
		this.initFirstValueRow();
		this.initModeRadios();
		this.initColorButtons();
		this.initScaleRow();
		this.initBlendRow();
		this.initModeRow();
		this.initOffsetRow();
		this.initActionButtons();
		// pack comes first so that setLocationRelativeTo centres the dialog using its final size.
		this.pack();
		this.setLocationRelativeTo(parent);
		// This must run after every widget exists, since setSettings writes into all of them.
		this.setSettings(new PatchSettings(AppContext.getInstance().getSettings(this.patchMode)));
		this.loadInfo();
		// Runs last so that enable states reflect both state and the radio button selected by
		// setSettings.
		this.updateEnabledState();
	}

	private void initStrengthRow() {
		final String retStr = Messages.get(strings[18]);
		this.strengthLabel = new JLabel(Messages.get(strings[9]) + "");
		this.getContentPane().add(this.strengthLabel, strings[70]);
		this.strengthLabel.setToolTipText(retStr);
		// The range is 1..128, so the setValue(0) below is clamped by the JSlider model to 1 until
		// setSettings loads the stored strength.
		this.strengthSlider = new JSlider(1, 128);
		this.strengthSlider.setToolTipText(retStr);
		this.strengthSlider.setValue(0);
		this.getContentPane().add(this.strengthSlider, strings[16]);
		SliderUtil.installSliderUiWithFormatter(this.strengthSlider, (value) -> {
			return value + strings[43];
		});
		this.strengthSlider.addChangeListener(new StrengthSliderListener(this));
	}

	private void initFirstValueRow() {
		final String retStr = Messages.get(strings[26]);
		this.firstValueLabel = new JLabel(Messages.get(strings[56]) + strings[62]);
		this.getContentPane().add(this.firstValueLabel, strings[27]);
		this.firstValueLabel.setToolTipText(retStr);
		this.firstValueField = new JTextField();
		this.firstValueField.setToolTipText(retStr);
		this.firstValueField.setColumns(10);
		this.getContentPane().add(this.firstValueField, strings[20]);
		final String retStr2 = Messages.get(strings[22]);
		this.secondValueLabel = new JLabel(Messages.get(strings[19]) + strings[15]);
		this.secondValueLabel.setToolTipText(retStr2);
		this.getContentPane().add(this.secondValueLabel, strings[78]);
		this.secondValueField = new JTextField();
		this.secondValueField.setToolTipText(retStr2);
		this.secondValueField.setColumns(10);
		this.getContentPane().add(this.secondValueField, strings[51]);
	}

	/**
	 * Every radio's listener re-runs refreshRadioDependents so that the dependent fields follow
	 * the selection.
	 */
	private void initModeRadios() {
		final JLabel label = new JLabel(Messages.get(strings[8]) + "");
		this.getContentPane().add(label, strings[65]);
		(this.offRadio = new JRadioButton(Messages.get(strings[61]))).setToolTipText(Messages.get(strings[34]));
		this.radioGroup.add(this.offRadio);
		this.offRadio.addActionListener((e) -> {
			this.refreshRadioDependents();
		});
		this.getContentPane().add(this.offRadio, strings[75]);
		(this.fixedRadio = new JRadioButton(Messages.get(strings[54]))).setToolTipText(Messages.get(strings[83]));
		this.radioGroup.add(this.fixedRadio);
		this.fixedRadio.addActionListener((e) -> {
			this.refreshRadioDependents();
		});
		this.getContentPane().add(this.fixedRadio, strings[28]);
		(this.scaledRadio = new JRadioButton(Messages.get(strings[76]))).setToolTipText(Messages.get(strings[49]));
		this.radioGroup.add(this.scaledRadio);
		this.scaledRadio.addActionListener((e) -> {
			this.refreshRadioDependents();
		});
		this.getContentPane().add(this.scaledRadio, strings[58]);
		(this.replaceRadio = new JRadioButton(Messages.get(strings[80]))).setToolTipText(Messages.get(strings[72]));
		this.radioGroup.add(this.replaceRadio);
		this.replaceRadio.addActionListener((e) -> {
			this.refreshRadioDependents();
		});
		this.getContentPane().add(this.replaceRadio, strings[58]);
	}

	private void initColorButtons() {
		final JLabel label = new JLabel(Messages.get(strings[41]) + "");
		this.getContentPane().add(label, strings[10]);
		// One OK listener is shared by both chooser dialogs; colorTarget tells it which button
		// opened the chooser.
		final ActionListener actionListener = (ActionEvent ev) -> {
			final String[] returnedStrings = OptionsDialog2.getStrings();
			final Color c = this.colorChooser.getColor();
			if (c != null) {
				final int alpha = ImageUtil.getAlpha(c);
				// The alpha is raised to at least 1, so a picked alpha of 0 becomes 1 and the
				// stored colour is never fully transparent.
				final Color newColor = new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(1, alpha));
				// For the primary target, the listener returns after updating the primary colour
				// when OptionsDialog2.getStrings() is null; otherwise it falls through and sets
				// the secondary colour as well.
				if (this.colorTarget == 0) {
					this.settings.setPrimaryColor(newColor);
					this.primaryColorButton.setBackground(newColor);
					if (returnedStrings == null) {
						return;
					}
				}
				this.settings.setSecondaryColor(newColor);
				this.secondaryColorButton.setBackground(newColor);
			}
		};
		// With a null cancel listener, cancelling the chooser changes nothing.
		final ActionListener cancelListener = null;
		(this.primaryColorButton = new JButton(Messages.get(strings[82]))).setToolTipText(Messages.get(strings[68]));
		this.primaryColorButton.addActionListener((e) -> {
			this.colorTarget = 0;
			// The chooser dialog is modal, and because one JColorChooser instance is reused it
			// opens on the last colour picked by either button.
			final JDialog dialog = JColorChooser.createDialog(this, strings[66], true, this.colorChooser,
					actionListener, cancelListener);
			dialog.setVisible(true);
		});
		this.getContentPane().add(this.primaryColorButton, strings[29]);
		(this.secondaryColorButton = new JButton(Messages.get(strings[0]))).setToolTipText(Messages.get(strings[40]));
		this.secondaryColorButton.addActionListener((e) -> {
			this.colorTarget = 1;
			final JDialog dialog2 = JColorChooser.createDialog(this, strings[21], true, this.colorChooser,
					actionListener, cancelListener);
			dialog2.setVisible(true);
		});
		this.getContentPane().add(this.secondaryColorButton, strings[57]);
		Binder.update();
	}

	private void initScaleRow() {
		final String retStr = Messages.get(strings[77]);
		final JLabel label = new JLabel(Messages.get(strings[4]) + "");
		label.setToolTipText(retStr);
		this.getContentPane().add(label, strings[13]);
		this.scaleSlider = new DoubleSlider(0.10000000149011612, 4.099999904632568, 0.10000000149011612);
		this.scaleSlider.setToolTipText(retStr);
		this.getContentPane().add(this.scaleSlider, strings[48]);
		SliderUtil.installSliderUiWithFormatter(this.scaleSlider, this.scaleSlider.getValueMapper().andThen((d) -> {
			return String.format(strings[35], d);
		}));
	}

	private void initBlendRow() {
		final String retStr = Messages.get(strings[64]);
		final JLabel label = new JLabel(Messages.get(strings[73]) + "");
		label.setToolTipText(retStr);
		this.getContentPane().add(label, strings[7]);
		this.blendSlider = new DoubleSlider(0.10000000149011612, 6.099999904632568, 0.10000000149011612);
		this.blendSlider.setToolTipText(retStr);
		this.getContentPane().add(this.blendSlider, strings[50]);
		SliderUtil.installSliderUiWithFormatter(this.blendSlider, this.blendSlider.getValueMapper().andThen((d) -> {
			return String.format(strings[71], d);
		}));
	}

	private void initModeRow() {
		final String retStr = Messages.get(strings[25]);
		final JLabel label = new JLabel(Messages.get(strings[45]) + "");
		label.setToolTipText(retStr);
		this.getContentPane().add(label, strings[11]);
		this.modeSlider = new JSlider(1, 2);
		this.modeSlider.setToolTipText(retStr);
		this.modeSlider.setValue(1);
		this.getContentPane().add(this.modeSlider, strings[79]);
		SliderUtil.installSliderUiWithFormatter(this.modeSlider, (value) -> {
			return "" + value;
		});
	}

	private void initOffsetRow() {
		final String retStr = Messages.get(strings[69]);
		final JLabel label = new JLabel(Messages.get(strings[60]) + "");
		label.setToolTipText(retStr);
		this.getContentPane().add(label, strings[46]);
		this.offsetSlider = new DoubleSlider(-1.0, 1.0, 0.1);
		this.offsetSlider.setToolTipText(retStr);
		// The keys are integer positions of the underlying JSlider, not double offset values.
		final Hashtable dict = new Hashtable();
		dict.put(0, new JLabel(Messages.get(strings[33])));
		dict.put(20, new JLabel(Messages.get(strings[3])));
		this.offsetSlider.setLabelTable(dict);
		this.offsetSlider.setPaintLabels(true);
		this.getContentPane().add(this.offsetSlider, strings[74]);
		SliderUtil.installSliderUiWithFormatter(this.offsetSlider, this.offsetSlider.getValueMapper().andThen((d) -> {
			return String.format(strings[23], d);
		}));
	}

	private void initInfoArea() {
		(this.infoArea = new JTextArea()).setWrapStyleWord(true);
		this.infoArea.setLineWrap(true);
		this.infoArea.setEditable(false);
		this.getContentPane().add(this.infoArea, strings[36]);
	}

	private void initActionButtons() {
		(this.resetButton = new JButton(Messages.get(strings[44]))).addActionListener((e) -> {
			this.resetSettings();
		});
		this.getContentPane().add(this.resetButton, strings[42]);
		(this.okButton = new JButton(this.okLabel)).setIcon(IconLoader.load(strings[32], strings[59], 12));
		this.okButton.addActionListener((e) -> {
			// If applyChanges rejects the input or the user answers No, the dialog stays open and
			// result is left unchanged.
			if (this.applyChanges()) {
				boolean shouldClose = true;
				// The settings are applied here with the queue's apply flag, and showModal applies
				// them once more with false after result 0.
				saveSettings(this.settings, this.patchManager.getApplyFlag());
				if (shouldClose) {
					this.updateEnabledState();
					this.result = 0;
					// Hiding ends the blocking setVisible call in runDialog, which then returns 0.
					this.setVisible(false);
				}
			}
		});
		this.getContentPane().add(this.okButton, strings[17]);
		(this.applyButton = new JButton(this.cancelLabel)).setIcon(IconLoader.load(strings[55], strings[37], 12));
		this.applyButton.addActionListener((e) -> {
			final String[] returnedStrings = OptionsDialog2.getStrings();
			// The button is relabelled and disabled on both paths below, so it cannot be clicked a
			// second time.
			this.applyButton.setText(Messages.get(strings[81]));
			this.applyButton.setEnabled(false);
			// Unless the mode is DEMO_HQ_FLATTEN with state 1, the dialog hides with result still
			// 2, and with getStrings() null nothing more happens. In every other case the running
			// queue is stopped.
			if (this.patchMode != PatchMode.DEMO_HQ_FLATTEN || this.state != 1) {
				this.setVisible(false);
				if (returnedStrings == null) {
					return;
				}
			}
			ClQueue.getInstance().stop();
		});
		this.getContentPane().add(this.applyButton, strings[63]);
	}

	private void loadInfo() {
		final PatchOrigin origin = this.patchManager.getOrigin();
		// messageType 2 is WARNING_MESSAGE; after the warning, execution goes on and passes the
		// null origin to getOriginInfo.
		if (origin == null) {
			JOptionPane.showMessageDialog(null, Messages.get(strings[12]), "", 2);
		}
		final String info = ClQueue.getOriginInfo(origin);
		if (info != null) {
			String str = info;
			// The three extra message parts are added only for an ORIG origin in DEMO_PATCH mode.
			if (origin == PatchOrigin.ORIG && this.patchMode == PatchMode.DEMO_PATCH) {
				str = str + (Messages.get(strings[5]) + Messages.get(strings[52]) + Messages.get(strings[47]));
			}
			this.infoArea.setText(str);
			Binder.setHighlight(this.infoArea, 2);
		}
	}

	private void updateEnabledState() {
		final boolean idle = this.state == 0;
		// The bulk enable comes first and the specific buttons are set after it, so their own
		// conditions override the bulk setting.
		Binder.setComponentsEnabled(this, idle);
		this.okButton.setEnabled(this.state != 1);
		this.resetButton.setEnabled(idle);
		this.applyButton.setEnabled(!ClQueue.getInstance().isRunning() && this.state != 2);
		if (idle) {
			// Re-run after the bulk enable so that fields disabled by the Off radio do not stay
			// enabled.
			this.refreshRadioDependents();
		}
		// The strength row is enabled only for non-VIRTUAL modes, whatever state is.
		final boolean preset = this.patchMode != PatchMode.VIRTUAL;
		this.strengthLabel.setEnabled(preset);
		this.strengthSlider.setEnabled(preset);
		this.offsetSlider.setEnabled(!ClQueue.offsetLocked);
	}

	private void resetSettings() {
		this.setSettings(null);
	}

	private void setSettings(final PatchSettings settings) {
		final String[] returnedStrings = OptionsDialog2.getStrings();
		// null means default settings for the current mode.
		this.settings = ((settings != null) ? settings : new PatchSettings(this.patchMode));
		// Cleared first, so a type matching no case leaves no radio button selected instead of an
		// old one.
		this.radioGroup.clearSelection();
		// Types 0..3 map to Off, Fixed, Scaled and Replace. With getStrings() null each case stops
		// after selecting its own radio; otherwise the cases fall through, and because the
		// ButtonGroup keeps a single selection, Replace ends up selected.
		switch (this.settings.getType()) {
		case 0: {
			this.offRadio.setSelected(true);
			if (returnedStrings == null) {
				break;
			}
		}
		case 1: {
			this.fixedRadio.setSelected(true);
			if (returnedStrings == null) {
				break;
			}
		}
		case 2: {
			this.scaledRadio.setSelected(true);
			if (returnedStrings == null) {
				break;
			}
		}
		case 3: {
			this.replaceRadio.setSelected(true);
			break;
		}
		}
		// Needed because setSelected does not fire the radios' action listeners.
		this.refreshRadioDependents();
		this.primaryColorButton.setBackground(this.settings.getPrimaryColor());
		this.secondaryColorButton.setBackground(this.settings.getSecondaryColor());
		this.firstValueField.setText(String.format(strings[31], this.settings.getFirstValue()));
		this.secondValueField.setText(String.format(strings[38], this.settings.getSecondValue()));
		this.offsetSlider.setDoubleValue(this.settings.getOffset());
		this.scaleSlider.setDoubleValue(this.settings.getScale());
		this.blendSlider.setDoubleValue(this.settings.getBlend());
		this.modeSlider.setValue(this.settings.getModeLevel());
		this.strengthSlider.setValue(this.settings.getStrength());
		// Refreshes the candidate count for the strength value just loaded.
		this.updateCountText();
	}

	final void updateCountText() {
		final String[] returnedStrings = OptionsDialog2.getStrings();
		// Only the two demo modes show a candidate count; other modes keep the text set by
		// loadInfo.
		if (this.patchMode != PatchMode.DEMO_PATCH && this.patchMode != PatchMode.DEMO_HQ_FLATTEN) {
			return;
		}
		final float value = this.strengthSlider.getValue();
		// The strength is widened to float for the search, so slider value 64 becomes 64.0f.
		final List list = this.patchManager.findCandidates(null, value);
		final int size = list.size();
		int errClr = 0;
		// With no candidates the highlight is 2 in DEMO_PATCH and 3 in DEMO_HQ_FLATTEN, and it is
		// reset to 0 when getStrings() is non-null.
		if (size <= 0) {
			errClr = ((this.patchMode == PatchMode.DEMO_PATCH) ? 2 : 3);
			if (returnedStrings != null) {
				errClr = 0;
			}
		}
		Binder.setHighlight(this.strengthLabel, errClr);
		Binder.setHighlight(this.infoArea, errClr);
		// Replaces the info text with the count followed by a localized message, for example 5 and
		// then the message.
		this.infoArea.setText(size + Messages.get(strings[67]));
	}

	private void refreshRadioDependents() {
		this.secondaryColorButton.setEnabled(!this.offRadio.isSelected());
		this.firstValueField.setEnabled(!this.offRadio.isSelected());
		this.firstValueLabel.setEnabled(!this.offRadio.isSelected());
		this.secondValueField.setEnabled(this.fixedRadio.isSelected());
		this.secondValueLabel.setEnabled(this.fixedRadio.isSelected());
	}

	/**
	 * Copies the widget values into settings. It returns false, keeping the dialog open, when
	 * parsing fails or the user answers No.
	 */
	public boolean applyChanges() {
		final String[] returnedStrings = OptionsDialog2.getStrings();
		// Uses the same mapping as setSettings: Off 0, Fixed 1, Scaled 2, Replace 3. Only one
		// radio in the group can be selected at a time.
		typeSelection: {
			if (this.offRadio.isSelected()) {
				this.settings.setType((byte)0);
				if (returnedStrings == null) {
					break typeSelection;
				}
			}
			if (this.fixedRadio.isSelected()) {
				this.settings.setType((byte)1);
				if (returnedStrings == null) {
					break typeSelection;
				}
			}
			if (this.scaledRadio.isSelected()) {
				this.settings.setType((byte)2);
				if (returnedStrings == null) {
					break typeSelection;
				}
			}
			if (this.replaceRadio.isSelected()) {
				this.settings.setType((byte)3);
			}
		}
		try {
			// The first value is parsed with bounds 0 and 100 and the second with 0 and 1. Any
			// exception, such as from unparsable text like "abc", makes the method beep, log and
			// return false, and the type already set above stays set.
			this.settings.setFirstValue(NumberParser.parseDecimalRange(this.firstValueField.getText(), 0.0, 100.0).floatValue());
			this.settings.setSecondValue(NumberParser.parseDecimalRange(this.secondValueField.getText(), 0.0, 1.0).floatValue());
		}
		catch (Exception ex) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.describe(ex));
			return false;
		}
		// Double slider values are narrowed to float, and the mode level (1 or 2) is cast to byte.
		this.settings.setOffset((float)this.offsetSlider.getDoubleValue());
		this.settings.setScale((float)this.scaleSlider.getDoubleValue());
		this.settings.setBlend((float)this.blendSlider.getDoubleValue());
		this.settings.setModeLevel((byte)this.modeSlider.getValue());
		this.settings.setStrength((byte)this.strengthSlider.getValue());
		ClQueue.getInstance();
		final Window w = SwingUtilities.getWindowAncestor(this);
		// optionType 0 is YES_NO_OPTION and messageType 1 is INFORMATION_MESSAGE. Only NO_OPTION
		// (1) returns false, so closing the prompt (CLOSED_OPTION, -1) counts as Yes.
		if (JOptionPane.showConfirmDialog(w, Messages.get(strings[6]),
				Messages.get(strings[1]), 0, 1) == 1) {
			return false;
		}
		return true;
	}

	public PatchSettings getSettings() {
		return this.settings;
	}

	/**
	 * Blocks because the dialog is modal; returns 0 after OK and otherwise the starting value 2.
	 */
	public int runDialog() {
		this.setVisible(true);
		return this.result;
	}

	public static boolean showModal(Window parent, PatchMode mode, boolean desert) {
		final String[] returnedStrings = OptionsDialog2.getStrings();
		// The three listed modes continue when getStrings() is null. Any other mode, or a non-null
		// result, falls into default, which logs the mode and returns false without opening the
		// dialog.
		switch (mode) {
		case VIRTUAL:
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN: {
			if (returnedStrings == null) {
				break;
			}
		}
		default: {
			Log.logger.error(strings[2] + mode);
			return false;
		}
		}
		final PatchDialog dialog = new PatchDialog(parent, mode);
		if (dialog.runDialog() == 0) {
			final PatchSettings settings = dialog.getSettings();
			// beginApply is called on the queue before the settings are saved with flag false.
			ClQueue.getInstance().beginApply();
			saveSettings(settings, false);
			return true;
		}
		return false;
	}

	/**
	 * Hands the settings to the queue, then refreshes the scene so the change is shown.
	 */
	private static void saveSettings(final PatchSettings settings, boolean isEQ) {
		ClQueue.getInstance().apply(settings, isEQ);
		AppContext3.getInstance().getScene().refresh();
	}
}
