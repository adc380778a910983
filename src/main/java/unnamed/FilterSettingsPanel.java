/*
 * Builds a Swing settings panel for a filter with three titled sections: a color section, an
 * adjust section driven by a preset combo (radius, amount, invert) and a levels section driven by
 * a model combo (steps, threshold, scale). Each slider, checkbox and combo goes through a private
 * setter. The setter records the value in a local ColorState and in an editable preset or model
 * entry. Then, depending on an UpdateSource, it reselects the matching combo entry, pushes the
 * value into the FilterContext, or moves the slider. The shared updating flag is cleared while a
 * setter runs, so the listener events its own writes fire are ignored. The color buttons use
 * selection models that load from and save to the application-wide ColorState.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;

import net.miginfocom.swing.MigLayout;

public class FilterSettingsPanel extends JPanel {

	private static final long serialVersionUID = -6616527905946889856L;

	/**
	 * Panel-local state that the setters write into; it is distinct from the application-wide
	 * ColorState that loadColors and saveColors use.
	 */
	private ColorState colorState = new ColorState();
    /**
     * The editable first entry of the preset combo: setAmount, setRadius and setInverted mutate
     * it, and the combo is then pointed at whatever preset.resolve() returns.
     */
    private PresetParams preset = new PresetParamsImpl();
    /**
     * Plays the same role as preset for the levels combo, mutated by setSteps, setThreshold and
     * setScale.
     */
    private ModelParams model = new ModelParamsImpl();
    // Guards against re-entrant updates while one setter propagates a value.
    @Deprecated
    private boolean updating = true;

    /**
     * Read while the sections are built and in loadSettings, and written by the setters for
     * SpinnerUpdate and ComboUpdate sources.
     */
    private FilterContext context;
    private JSlider brightnessSlider;
    private JSlider radiusSlider;
    private JSlider thresholdSlider;
    private JSlider stepsSlider;
    private JSlider scaleSlider;
    private JCheckBox invertBox;
    private JComboBox<PresetParams> presetCombo;
    private JComboBox<ModelParams> modelCombo;

    public final static int MAX_SIZE = 50;
    public final static int MAX_STEPS = 20;
    public final static int MAX_RADIUS = 50;
    public final static int MAX_THRESHOLD = 50;
    public final static double DEFAULT_SCALE = 0.2;
    public final static Color ACCENT_COLOR = new Color(0, 102, 255);
    public final static Color SECONDARY_COLOR = Color.WHITE;

    /**
     * These initial colors are replaced by loadColors in the constructor before any change
     * listener is attached.
     */
    private final ColorSelectionModel firstColorModel = new DefaultColorSelectionModel(ACCENT_COLOR);
    private final ColorSelectionModel secondColorModel = new DefaultColorSelectionModel(SECONDARY_COLOR);
    /**
     * Shared with the invert checkbox in the color section; while it is unselected, applyColors
     * saves the first color in both slots.
     */
    private final JToggleButton.ToggleButtonModel invertModel = new JToggleButton.ToggleButtonModel();

    /**
     * Entry order is the combo's display order, with the mutable preset first and three fixed
     * kinds after it.
     */
    private List<PresetParams> presets = CollectionUtil.listOf(new PresetParams[]{preset, PresetKind.SMALL, PresetKind.MEDIUM, PresetKind.POWERFUL});
    private List<ModelParams> models = CollectionUtil.listOf(new ModelParams[]{model, ModelKind.SMALL, ModelKind.MEDIUM, ModelKind.POWERFUL});

    /**
     * Filled once in the static initializer; entries serve as message keys, layout constraints and
     * format patterns.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the packed string table: two packed strings, each a run of length-prefixed chunks.
        String[] decoded = new String[65];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Used as an int length: the first chunk's length is this char's code, and each later
        // chunk's length is the char stored just before that chunk in packed.
        char chunkLength = '6';
        int seed = 34;
        boolean lastPart = false;
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            // An empty packed string ends decoding at once, for either part; slots never reached
            // keep the filler from Arrays.fill, so no entry is null.
            if (packedLength == 0) { break; }
            // Steps past the length char that precedes each chunk; starting from -1, this lands on
            // index 0 for the first chunk, which has no prefix.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                // The key cycles every seven positions and each char is XORed with seed ^ key, so
                // the same char decodes differently by its position in the chunk and by which
                // packed part it came from.
                switch (pos % 7) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 86;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            // Each decoded chunk fills the next slot in turn, so table indices follow chunk order
            // across both packed parts.
            decoded[count++] = new String(chars).intern();
            // After a chunk, offset points at the next length char if any remains in the current
            // part.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Running out of the second part ends decoding; running out of the first switches to
            // the second part with its own first-chunk length and seed.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\r';
            offset = -1;
            seed = 58;
        }
        STRINGS = decoded;
    }

    /**
     * Runs on every change of either color model or of the invert toggle. With invert off, the
     * second color mirrors the first: blue and white with invert off are saved as blue and blue.
     */
    private void applyColors() {
        Color firstColor = firstColorModel.getSelectedColor();
        Color secondColor = invertModel.isSelected() ? secondColorModel.getSelectedColor() : firstColor;
        saveColors(firstColor, secondColor);
    }

    /**
     * The inverse of applyColors: the invert toggle is derived from whether the stored colors
     * differ. Blue and white select it; blue and blue clear it. It runs before the save listeners
     * exist, so these calls do not write back.
     */
    private void loadColors() {
        final ColorState colorState = AppContext.getInstance().getColorState();
        firstColorModel.setSelectedColor(colorState.getPrimaryColor());
        secondColorModel.setSelectedColor(colorState.getSecondaryColor());
        invertModel.setSelected(!firstColorModel.getSelectedColor().equals(secondColorModel.getSelectedColor()));
    }

    /**
     * Order matters here. Colors load before the color section is built, so its enabler sees the
     * loaded toggle. All sections must exist before loadSettings touches their sliders and combos.
     * The save listeners are added last, so building and loading never write colors back.
     */
    public FilterSettingsPanel(FilterContextProvider helper) {
        context = helper.getContext();
        setLayout(new MigLayoutSpec().setConstraints(STRINGS[10]).setColConstraints(STRINGS[18]).setRowConstraints(STRINGS[55]).createLayout());
        loadColors();
        add(createColorPanel());
        add(createAdjustPanel());
        add(createLevelsPanel());
        loadSettings();

		firstColorModel.addChangeListener(event -> applyColors());
        secondColorModel.addChangeListener(event -> applyColors());
        invertModel.addChangeListener(event -> applyColors());
	}

	private JPanel createColorPanel() {
        JPanel colorPanel = new JPanel();
        colorPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(STRINGS[19], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        MigLayoutSpec migLayoutSpec = new MigLayoutSpec();
        colorPanel.setLayout(migLayoutSpec.setConstraints(STRINGS[35]).setColConstraints(STRINGS[41]).setRowConstraints(STRINGS[15]).createLayout());

        // The checkbox shares invertModel, so toggling it also fires the enabler below and the
        // applyColors listener added in the constructor.
        final JCheckBox invertColors = new JCheckBox(Messages.get(STRINGS[4], new Object[0]));
        invertColors.setModel(invertModel);
        invertColors.setToolTipText(Messages.get(STRINGS[5], new Object[0]));
        colorPanel.add(invertColors);

        final JButton swapColors = new JButton(Messages.get(STRINGS[13], new Object[0]));
        // The swap takes two setSelectedColor calls, each firing applyColors. The first save
        // therefore briefly holds the old first color in both slots before the second call stores
        // the swapped pair.
        swapColors.addActionListener(event -> {
            Color accentColor = secondColorModel.getSelectedColor();
            secondColorModel.setSelectedColor(firstColorModel.getSelectedColor());
            firstColorModel.setSelectedColor(accentColor);
        });
        colorPanel.add(swapColors, STRINGS[27]);

        JButton positiveColor1 = createColorButton(firstColorModel);
        positiveColor1.setToolTipText(Messages.get(STRINGS[8], new Object[0]));
		JLabel positiveColor = new JLabel(Messages.get(STRINGS[60], new Object[0]));
        colorPanel.add(positiveColor);
        colorPanel.add(positiveColor1, STRINGS[54]);

        JButton positiveColor2 = createColorButton(secondColorModel);
        positiveColor2.setToolTipText(Messages.get(STRINGS[22], new Object[0]));
        JLabel negativeColor = new JLabel(Messages.get(STRINGS[16], new Object[0]));
        colorPanel.add(negativeColor);
        colorPanel.add(positiveColor2, STRINGS[54]);

        // The second-color controls only matter while invert is selected, because applyColors
        // ignores the second color otherwise; the enabler runs once now to match the loaded state.
        Runnable enabler = () -> {
            boolean isEnabled = invertModel.isSelected();
            positiveColor2.setEnabled(isEnabled);
            swapColors.setEnabled(isEnabled);
            negativeColor.setEnabled(isEnabled);
        };

        invertModel.addChangeListener(event -> enabler.run());
        enabler.run();
        return colorPanel;
    }

    /**
     * Called during construction, before the panel is placed in a window, so getRootPane() yields
     * null here.
     */
    private JButton createColorButton(@NonNull ColorSelectionModel selectionModel) {
        JButton colorButton = ColorChooserButtons.createColorButton(null, selectionModel, this.getRootPane(), null);
        colorButton.setPreferredSize(new Dimension(60, 25));
        colorButton.setVisible(true);
        colorButton.setMargin(new Insets(0, 0, 0, 0));
        colorButton.setFocusPainted(false);
        colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        return colorButton;
    }

	private JPanel createAdjustPanel() {
        JPanel adjustPanel = new JPanel();
        adjustPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(STRINGS[50], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        adjustPanel.setLayout(new MigLayout("", STRINGS[47], STRINGS[17]));

        final JLabel radiusLabel = new JLabel(Messages.get(STRINGS[30], new Object[0]));
		radiusLabel.setToolTipText(Messages.get(STRINGS[61], new Object[0]));
		radiusLabel.setHorizontalAlignment(SwingConstants.LEFT);
        adjustPanel.add(radiusLabel, STRINGS[23]);

        presetCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));
        presetCombo.setToolTipText(Messages.get(STRINGS[11], new Object[0]));
        adjustPanel.add(presetCombo, STRINGS[31]);

        // Rebuilds the current preset from the context, scaling the amount by 100 into the
        // slider's integer range (0.35 becomes 35; the cast truncates toward zero). It is selected
        // before the action listener is added, so this first selection never runs applyPreset.
        PresetParams params = new PresetParamsImpl(context.getRadius(), (int) (context.getAmount() * 100), context.isInverted()).resolve();
        colorState.setPreset(params);
        presetCombo.setSelectedItem(params);

        presetCombo.addActionListener(this::onPresetChanged);

        final JLabel myLabel1 = new JLabel(Messages.get(STRINGS[14], new Object[0]));
		myLabel1.setToolTipText(Messages.get(STRINGS[24], new Object[0]));
        adjustPanel.add(myLabel1, STRINGS[64]);

        // Radius spans 2 to MAX_RADIUS. A slider move calls setRadius as SpinnerUpdate, which
        // writes the context and reselects the preset combo but leaves the slider alone.
        radiusSlider = new JSlider(2, MAX_RADIUS);
        FormLayouts.installSliderUiWithFormatter(radiusSlider, value -> String.format(STRINGS[25], value));
        radiusSlider.addChangeListener(event -> setRadius(radiusSlider.getValue(), UpdateSource.SpinnerUpdate));
		radiusSlider.setToolTipText(Messages.get(STRINGS[51], new Object[0]));
        adjustPanel.add(radiusSlider, STRINGS[21]);

		final JLabel myLabel2 = new JLabel(Messages.get(STRINGS[7], new Object[0]));
		myLabel2.setToolTipText(Messages.get(STRINGS[42], new Object[0]));
		myLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        adjustPanel.add(myLabel2, STRINGS[46]);

        // The integer range -100..100 is divided by 100 in setAmount, so the context receives
        // amounts from -1.0 to 1.0. The value is set to 0 before the listener exists, so this
        // fires no setAmount.
        brightnessSlider = new JSlider(-100, 100);
        brightnessSlider.setValue(0);
        FormLayouts.installSliderUiWithFormatter(brightnessSlider, value -> String.format(STRINGS[39], value));
        brightnessSlider.addChangeListener(event -> setAmount(brightnessSlider.getValue(), UpdateSource.SpinnerUpdate));
        brightnessSlider.setToolTipText(Messages.get(STRINGS[0], new Object[0]));
		adjustPanel.add(brightnessSlider, STRINGS[62]);

        // Uses an action listener, so user clicks reach setInverted, while the setSelected call
        // made by setInverted itself does not.
        invertBox = new JCheckBox(Messages.get(STRINGS[38], new Object[0]), context.isInverted());
        invertBox.addActionListener(event -> setInverted(invertBox.isSelected(), UpdateSource.SpinnerUpdate));
        adjustPanel.add(invertBox, STRINGS[43]);
        return adjustPanel;
    }

    private JPanel createLevelsPanel() {
        JPanel levelsPanel = new JPanel();
        levelsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages.get(STRINGS[57], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        levelsPanel.setLayout(new MigLayout("", STRINGS[37], STRINGS[59]));

        final JLabel myLabel = new JLabel(Messages.get(STRINGS[26], new Object[0]));
		myLabel.setToolTipText(Messages.get(STRINGS[9], new Object[0]));
		myLabel.setHorizontalAlignment(SwingConstants.LEFT);
        levelsPanel.add(myLabel, STRINGS[12]);

        modelCombo = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(models)));
        modelCombo.setToolTipText(Messages.get(STRINGS[48], new Object[0]));
        levelsPanel.add(modelCombo, STRINGS[58]);

        // The scale factor is cast to int, dropping any fraction (2.9 becomes 2), before the model
        // entry is built and resolved. It is selected before its listener is added, as in the
        // adjust section.
        ModelParams params = new ModelParamsImpl(context.getSteps(), context.getThreshold(), (int) context.getScaleFactor()).resolve();
        colorState.setModel(params);
        modelCombo.setSelectedItem(params);

        modelCombo.addActionListener(this::onModelChanged);

        final JLabel myLabel1 = new JLabel(Messages.get(STRINGS[29], new Object[0]));
		myLabel1.setToolTipText(Messages.get(STRINGS[56], new Object[0]));
        levelsPanel.add(myLabel1, STRINGS[32]);

        // Steps span 1..20; the threshold and scale sliders below each span 1..50.
        stepsSlider = new JSlider(1, 20);
        FormLayouts.installSliderUiWithFormatter(stepsSlider, value -> String.format(STRINGS[52], value));
        stepsSlider.addChangeListener(event -> setSteps(stepsSlider.getValue(), UpdateSource.SpinnerUpdate));
        stepsSlider.setToolTipText(Messages.get(STRINGS[20], new Object[0]));
		levelsPanel.add(stepsSlider, STRINGS[40]);

		final JLabel myLabel2 = new JLabel(Messages.get(STRINGS[49], new Object[0]));
		myLabel2.setToolTipText(Messages.get(STRINGS[6], new Object[0]));
		myLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        levelsPanel.add(myLabel2, STRINGS[44]);

        thresholdSlider = new JSlider(1, 50);
        FormLayouts.installSliderUiWithFormatter(thresholdSlider, value -> String.format(STRINGS[53], value));
        thresholdSlider.addChangeListener(event -> setThreshold(thresholdSlider.getValue(), UpdateSource.SpinnerUpdate));
        thresholdSlider.setToolTipText(Messages.get(STRINGS[28], new Object[0]));
		levelsPanel.add(thresholdSlider, STRINGS[63]);

        JLabel myLabel3 = new JLabel(Messages.get(STRINGS[45], new Object[0]));
		myLabel3.setToolTipText(Messages.get(STRINGS[1], new Object[0]));
        levelsPanel.add(myLabel3, STRINGS[2]);

        scaleSlider = new JSlider(1, 50);
        FormLayouts.installSliderUiWithFormatter(scaleSlider, value -> String.format(STRINGS[33], value));
        scaleSlider.addChangeListener(event -> setScale(scaleSlider.getValue(), UpdateSource.SpinnerUpdate));
        scaleSlider.setToolTipText(Messages.get(STRINGS[34], new Object[0]));
		levelsPanel.add(scaleSlider, STRINGS[3]);
		return levelsPanel;
    }

    /**
     * Applies the entry at the selected index. setSelectedItem calls made inside the setters also
     * notify action listeners, but they arrive while updating is false, so applyPreset's setters
     * return at once.
     */
    private void onPresetChanged(ActionEvent event) {
        applyPreset(presetCombo.getItemAt(presetCombo.getSelectedIndex()));
    }

    private void onModelChanged(ActionEvent event) {
        applyModel(modelCombo.getItemAt(modelCombo.getSelectedIndex()));
    }

    /**
     * Applies amount, invert and radius as ComboUpdate: each reaches the context and its control,
     * and the combo is not reselected. Each setter also copies its value into the editable preset
     * entry, so that entry takes on the chosen preset's values.
     */
    private void applyPreset(PresetParams parameters) {
        setAmount(parameters.getAmount(), UpdateSource.ComboUpdate);
        setInverted(parameters.isInverted(), UpdateSource.ComboUpdate);
        setRadius(parameters.getRadius(), UpdateSource.ComboUpdate);
        colorState.getPreset().resolve();
    }

    /**
     * Maps limit to scale, step to threshold and count to steps, each as ComboUpdate, copying them
     * into the editable model entry as it goes.
     */
    private void applyModel(ModelParams parameters) {
        setScale(parameters.getLimit(), UpdateSource.ComboUpdate);
        setThreshold(parameters.getStep(), UpdateSource.ComboUpdate);
        setSteps(parameters.getCount(), UpdateSource.ComboUpdate);
        colorState.getModel().resolve();
    }

    /**
     * UpdateSource decides the side effects. SpinnerUpdate and GUIUpdate reselect the preset
     * combo; SpinnerUpdate and ComboUpdate push to the context; GUIUpdate and ComboUpdate move the
     * slider. A slider at 35 gives a combo reselection and context.setAmount(0.35f, true), but no
     * slider write. A call made while another setter runs does nothing.
     */
    private void setAmount(int amount, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            // Float division turns 35 into 0.35f for the context, while colorState and preset keep
            // the raw integer.
            float value = amount / 100.0f;
            colorState.setAmount(amount);
            preset.setAmount(amount);
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                presetCombo.setSelectedItem(preset.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                context.setAmount(value, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                brightnessSlider.setValue(amount);
            }
            updating = true;
        }
    }

    private void setRadius(double radius, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            // The double is truncated to int (7.9 becomes 7) before it is stored anywhere; routing
            // follows setAmount.
            int intRadius = Double.valueOf(radius).intValue();
            preset.setRadius(intRadius);
            colorState.setRadius(intRadius);
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                presetCombo.setSelectedItem(preset.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                context.setRadius(intRadius, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                radiusSlider.setValue(intRadius);
            }
            updating = true;
        }
    }

    private void setInverted(boolean isInverted, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            colorState.setInverted(isInverted);
            preset.setInverted(isInverted);

            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                presetCombo.setSelectedItem(preset.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                // The context takes the flag as 1 for inverted and 0 otherwise; routing follows
                // setAmount.
                context.setInverted(isInverted ? 1 : 0, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                invertBox.setSelected(isInverted);
            }
            updating = true;
        }
    }

    /**
     * Same routing as setAmount, recording steps as the model entry's count.
     */
    private void setSteps(int steps, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            colorState.setSteps(steps);
            model.setCount(steps);
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                modelCombo.setSelectedItem(model.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                context.setSteps(steps, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                this.stepsSlider.setValue(steps);
            }
            updating = true;
        }
    }

    /**
     * Same routing as setAmount, recording the threshold as the model entry's step.
     */
    private void setThreshold(int threshold, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            colorState.setThreshold(threshold);
            model.setStep(threshold);
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                modelCombo.setSelectedItem(model.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                context.setThreshold(threshold, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                thresholdSlider.setValue(threshold);
            }
            updating = true;
        }
    }

    /**
     * Same routing as setAmount, recording the scale as the model entry's limit.
     */
    private void setScale(int scale, UpdateSource updateSource) {
        if (updating) {
            updating = false;
            colorState.setScale(scale);
            model.setLimit(scale);
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.GUIUpdate) {
                modelCombo.setSelectedItem(model.resolve());
            }
            if (updateSource == UpdateSource.SpinnerUpdate || updateSource == UpdateSource.ComboUpdate) {
                context.setScale(scale, true);
            }
            if (updateSource == UpdateSource.GUIUpdate || updateSource == UpdateSource.ComboUpdate) {
                scaleSlider.setValue(scale);
            }
            updating = true;
        }
    }

    /**
     * Writes to the application-wide ColorState, not the panel's own colorState field.
     */
    private void saveColors(Color c1, Color c2) {
        ColorState colorState = AppContext.getInstance().getColorState();
        colorState.setColors(c1, c2);
    }

	/**
	 * Calls the five setters with GUIUpdate, so sliders and combos follow the context without
	 * writing back to it. Amount is set on the slider directly. If that changes the slider's
	 * value, its listener runs setAmount as SpinnerUpdate, which writes the amount back to the
	 * context and reselects the preset.
	 */
	public void loadSettings() {
        try {
            updating = true;
            // A null or non-Double value throws here; the catch logs it at debug level, and none
            // of the later steps run.
            double scale = (Double) this.context.getProperties().getValue(STRINGS[36]);
            context.setFactor(scale, false);
            setRadius(context.getRadius(), UpdateSource.GUIUpdate);
            setInverted(context.isInverted(), UpdateSource.GUIUpdate);
            setThreshold(context.getThreshold(), UpdateSource.GUIUpdate);
            setSteps(context.getSteps(), UpdateSource.GUIUpdate);
            setScale((int) context.getScale(), UpdateSource.GUIUpdate);
            int amount = (int) (context.getAmount() * 100.0);
            brightnessSlider.setValue(amount);
        } catch (Exception e) {
            Log.LOGGER.debug(Log.getStackTrace(e));
        } finally {
            // Restores the flag even when a setter threw after clearing it; otherwise every later
            // setter call would be ignored.
            updating = true;
        }
    }

    /**
     * Returns false for any input, including null; the argument is never read.
     */
    public static boolean isUnsupported(String[] libs) {
        return false;
    }

}
