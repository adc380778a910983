/*
 * A Swing options dialog that builds a set of tabs and binds their sliders, check boxes, radio
 * buttons and combo boxes to the display configuration of the active scene and to the shared
 * settings properties. Values move two ways. User edits are pushed out through
 * syncFromContext/saveSettings, the apply methods and putProperty, and stored values are pulled
 * back in through initializeTabs and refreshSliders. The instance flag updating keeps these two
 * paths from triggering each other. setVisible(true) loads values and registers the dialog as a
 * settings listener, and hiding or disposing unregisters it. A static table of 165 strings
 * supplies every label key, layout constraint and property name the tabs use.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * While shown, the dialog is registered as a listener on the settings object, from
 * setVisible(true) until it is hidden or disposed. As a key handler it accepts key events only
 * while it is the active window.
 */
public class OptionsDialog2
extends JDialog
implements KeyHandler, ActionTarget {
    /**
     * Shared by every instance, so a newly opened dialog reopens on the tab that was last selected
     * in any earlier one. onTabChanged writes it, updateVisibility reapplies it, and the static
     * initializer sets it to 0.
     */
    private static int lastTabIndex;
    private static final long serialVersionUID = 1L;
    /**
     * Checked with requireNonNull in the constructor. Every settings lookup goes through it via
     * getSettings.
     */
    @NonNull
    private AppContext7 context;
    private JPanel contentPanel;
    private JTabbedPane tabbedPane;
    private JPanel generalPanel;
    private JRadioButton radioFirstMode;
    private JRadioButton radioSecondMode;
    private JRadioButton radioNoMode;
    private JPanel radioPanel;
    private JPanel secondaryPanel;
    private JPanel groupPanel;
    private JPanel groupPanel2;
    private JPanel checkPanel;
    private JPanel panelTabA;
    private FileSelectionPanel panelTabB;
    private JPanel primaryPanel;
    private PresetCombo presetCombo;
    private JCheckBox checkboxB;
    private JCheckBox checkboxA;
    private JComboBox<Object> unitCombo;
    private JSlider widthSlider;
    private JSlider offsetSlider;
    private JSlider depthSlider;
    private JSlider countSlider;
    private JSlider spacingSlider;
    private JSlider lengthSlider;
    private JSlider heightSlider;
    private JSlider ratioSlider;
    private JSlider sizeSlider;
    private JSlider scaleSlider;
    JSlider extraSlider;
    private JSlider extraSliderHidden;
    private JSlider extraSliderB;
    JSlider tailSlider;
    JSlider limitASlider;
    JSlider limitBSlider;
    /**
     * Re-entrancy guard. While true, the push methods (syncFromContext, saveSettings, the apply
     * methods, putProperty) and refreshSliders return early. This keeps programmatic
     * setValue/setSelectedIndex calls from writing values back into the settings they were just
     * read from.
     */
    private boolean updating = false;
    /**
     * Bound to the Escape key in the constructor, so pressing Escape disposes the dialog the same
     * way closing the window does.
     */
    private ActionListener escapeListener = event -> this.dispose();
    /**
     * Stays null unless buildPocTab runs, which needs the POC or debug flag and a non-touch-screen
     * build. refreshColors checks for this.
     */
    private ColorChooserPanel colorPanel;
    private JLabel hintLabel;
    /**
     * Returned by getStrings and set to null by the static initializer. Several loops and branches
     * in this class change behaviour depending on whether it is null.
     */
    private static String[] stringTable;
    /**
     * Filled once by the static initializer and indexed by position throughout the class, for I18n
     * keys, MigLayout constraints, font names and property keys alike.
     */
    private static final String[] strings;

    @Override
    public void doLayout() {
        // Reapplied on every layout pass, so the dialog cannot be resized below 430x450 even
        // though its initial size is 437x500.
        this.setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

    @NonNull
    private AppContext3 getSettings() {
        return this.context.getController();
    }

    public OptionsDialog2(JFrame owner, @NonNull AppContext7 context) {
        super(owner);
        String[] stringArray = strings;
        // Fails fast with a message taken from the string table, so that later getSettings calls
        // cannot dereference a null context.
        this.context = Objects.requireNonNull(context, stringArray[135]);
        // The dialog is not blocked by application-modal or toolkit-modal dialogs, so it stays
        // usable while such a dialog is open.
        this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
        // Key code 27 is Escape. Condition 2 (WHEN_IN_FOCUSED_WINDOW) fires it whichever child
        // component has focus.
        KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
        this.getRootPane().registerKeyboardAction(this.escapeListener, escapeKey, 2);
        try {
            this.setSize(437, 500);
            this.setLocationRelativeTo(context.getFrame());
            this.setTitle(I18n.get(stringArray[78]));
            // 2 is DISPOSE_ON_CLOSE, so closing the window runs the overridden dispose, which
            // unregisters the settings listener.
            this.setDefaultCloseOperation(2);
            this.setResizable(true);
            this.contentPanel = new JPanel();
            this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.contentPanel.setLayout(new BorderLayout(0, 0));
            this.setContentPane(this.contentPanel);
            // 1 places the tabs along the top edge.
            this.tabbedPane = new JTabbedPane(1);
            this.tabbedPane.setBorder(null);
            this.contentPanel.add((Component)this.tabbedPane, stringArray[144]);
            // The three mode radio buttons are created before buildGeneralTab because that method
            // places them, groups them and attaches their listeners. updateVisibility and
            // refreshSliders also read their selection.
            this.radioFirstMode = new JRadioButton(I18n.get(stringArray[52]));
            this.radioSecondMode = new JRadioButton(I18n.get(stringArray[51]));
            this.radioNoMode = new JRadioButton(I18n.get(stringArray[18]));
            this.radioPanel = new JPanel();
            this.radioPanel.setBorder(null);
            this.buildGeneralTab();
            this.buildDisplayTab();
            // On touch-screen builds these four tabs are skipped, so the index of every later tab
            // shifts down. This affects selectTab callers and the stored lastTabIndex.
            if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
                this.buildView3DTab();
                this.buildSegmentationTab();
                this.buildPluginTab();
                this.buildPocTab();
            }
            this.buildPanelTab();
            this.buildOtherTab();
            // The listener is attached only after all tabs exist. Adding the first tab makes
            // JTabbedPane select it and fire a change, which would otherwise overwrite
            // lastTabIndex with 0 during construction.
            this.tabbedPane.addChangeListener(this::onTabChanged);
            // Sliders and radio buttons are loaded from the current configuration first, so that
            // updateVisibility shows the panel that matches the loaded mode.
            this.refreshSliders();
            this.updateVisibility();
        }
        catch (Exception e) {
            Log.logger.error(Log.format(e));
        }
    }

    /**
     * Builds a colour chooser whose preview area is replaced by an empty panel and whose chooser
     * panels whose display names match five of the table entries are removed. The chooser keeps
     * every other panel.
     */
    public static JColorChooser createColorChooser() {
        JColorChooser colorChooser = new JColorChooser();
        colorChooser.setPreviewPanel(new JPanel());
        AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
        String[] stringArray = OptionsDialog2.getStrings();
        int panelCount = panels.length;
        int index = 0;
        // While the table is null, checkBound starts true and the loop checks index < panelCount
        // before every pass, which makes it an ordinary walk over the panels array taken before
        // any removal.
        boolean checkBound = stringArray == null;
        while (!checkBound || index < panelCount) {
            AbstractColorChooserPanel panel = panels[index];
            String displayName = panel.getDisplayName();
            // The hash value narrows the case, then equals confirms the exact display name. A
            // panel is removed only when both match one of the five table entries.
            switch (displayName.hashCode()) {
                case 71841: {
                    if (!displayName.equals(strings[131])) break;
                    colorChooser.removeChooserPanel(panel);
                    break;
                }
                case 71851: {
                    if (!displayName.equals(strings[82])) break;
                    colorChooser.removeChooserPanel(panel);
                    break;
                }
                case 83373: {
                    if (!displayName.equals(strings[104])) break;
                    colorChooser.removeChooserPanel(panel);
                    break;
                }
                case 83383: {
                    if (!displayName.equals(strings[110])) break;
                    colorChooser.removeChooserPanel(panel);
                    break;
                }
                case 2072828: {
                    if (!displayName.equals(strings[24])) break;
                    colorChooser.removeChooserPanel(panel);
                    break;
                }
            }
            ++index;
            checkBound = true;
        }
        return colorChooser;
    }

    /**
     * Builds the first tab. It holds a titled group with the three mode radio buttons, a primary
     * panel for the first mode, a check panel that is always shown, a secondary panel for the
     * second mode, and a second titled group with offset, depth and count sliders.
     */
    private void buildGeneralTab() {
        this.generalPanel = new JPanel();
        this.generalPanel.setBorder(null);
        JTabbedPane jTabbedPane = this.tabbedPane;
        String[] stringArray = strings;
        jTabbedPane.addTab(I18n.get(stringArray[87]), null, this.generalPanel, null);
        // The three MigLayout arguments (layout, column and row constraints) all come from the
        // string table, as do the add constraints used below.
        this.generalPanel.setLayout(new MigLayout(stringArray[103], stringArray[79], stringArray[142]));
        this.groupPanel = new JPanel();
        // The etched border style is 0 (raised). Title justification 4 is leading and title
        // position 2 is top.
        this.groupPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), I18n.get(stringArray[156]), 4, 2, null));
        this.generalPanel.add((Component)this.groupPanel, stringArray[53]);
        this.groupPanel.setLayout(new MigLayout("", stringArray[133], stringArray[128]));
        this.groupPanel.add((Component)this.radioPanel, stringArray[4]);
        // Grouping makes the three modes mutually exclusive. The first mode is selected here, and
        // refreshSliders may later switch the selection to match the view config.
        ButtonGroup group = new ButtonGroup();
        this.radioPanel.setLayout(new MigLayout(stringArray[152], stringArray[116], stringArray[158]));
        this.radioPanel.add((Component)this.radioFirstMode, stringArray[159]);
        this.radioFirstMode.setSelected(true);
        group.add(this.radioFirstMode);
        this.radioPanel.add((Component)this.radioSecondMode, stringArray[54]);
        group.add(this.radioSecondMode);
        this.radioPanel.add((Component)this.radioNoMode, stringArray[148]);
        group.add(this.radioNoMode);
        this.primaryPanel = new JPanel();
        this.groupPanel.add((Component)this.primaryPanel, stringArray[71]);
        this.primaryPanel.setBorder(new EtchedBorder(1, null, null));
        this.primaryPanel.setLayout(new MigLayout("", stringArray[40], stringArray[29]));
        JLabel lblNewLabel_6 = new JLabel(I18n.get(stringArray[14]));
        this.primaryPanel.add((Component)lblNewLabel_6, stringArray[66]);
        lblNewLabel_6.setToolTipText(I18n.get(stringArray[97]));
        // The range comes from DisplayConfig's fixed and maximum extent. Each slider step is one
        // centimetre, which saveSettings converts to metres, for example 150 becomes 1.5.
        this.widthSlider = new JSlider(DisplayConfig.getFixedExtent(), DisplayConfig.getMaxExtent());
        this.widthSlider.addChangeListener(new WidthChangeListener(this));
        FormLayouts.installSliderUiWithFormatter(this.widthSlider, v -> new Quantity<LengthUnit>(LengthUnit.CENTIMETER, v.intValue()).format(0));
        this.primaryPanel.add((Component)this.widthSlider, stringArray[153]);
        JLabel lblNewLabel = new JLabel(I18n.get(stringArray[74]));
        this.primaryPanel.add((Component)lblNewLabel, stringArray[42]);
        this.unitCombo = new JComboBox<>();
        this.primaryPanel.add(this.unitCombo, stringArray[154]);
        this.unitCombo.addItem(I18n.get(stringArray[136]));
        this.unitCombo.addItem(I18n.get(stringArray[26]));
        // Changing the unit combo pushes all values at once. refreshSliders sets the index while
        // updating is true, so its programmatic change does not write back.
        this.unitCombo.addActionListener(e -> this.syncFromContext());
        this.checkPanel = new JPanel();
        this.groupPanel.add((Component)this.checkPanel, stringArray[123]);
        this.checkPanel.setBorder(null);
        this.checkPanel.setLayout(new MigLayout("", stringArray[160], stringArray[164]));
        JCheckBox checkBox_1 = new JCheckBox(I18n.get(stringArray[59]));
        // This check box is shown disabled and has no listener, so the user cannot change it.
        checkBox_1.setEnabled(false);
        this.checkPanel.add((Component)checkBox_1, stringArray[84]);
        JCheckBox checkBox_2 = new JCheckBox(I18n.get(stringArray[112]));
        checkBox_2.setEnabled(true);
        // Initialised from Preferences and written straight back to them on every click. This
        // setting does not pass through saveSettings.
        checkBox_2.setSelected(Preferences.isDefaultEnabled());
        this.checkPanel.add((Component)checkBox_2, stringArray[7]);
        checkBox_2.addActionListener(event -> Preferences.setDefaultEnabled(checkBox_2.isSelected()));
        JLabel lblNewLabel_1 = new JLabel(I18n.get(stringArray[47]));
        lblNewLabel_1.setToolTipText(I18n.get(stringArray[12]));
        this.checkPanel.add((Component)lblNewLabel_1, stringArray[81]);
        // The range is 10 to 300 decimetres. The formatter shows value times 0.1 m, for example 25
        // shows as 2.5 m, which matches the decimetre-to-metre conversion in saveSettings.
        this.lengthSlider = new JSlider(10, 300);
        this.lengthSlider.addChangeListener(new LengthChangeListener(this));
        FormLayouts.installSliderUiWithFormatter(this.lengthSlider, v -> new Quantity<LengthUnit>(LengthUnit.METRE, (float)v.intValue() * 0.1f).format(1));
        this.checkPanel.add((Component)this.lengthSlider, stringArray[114]);
        JLabel lblNewLabel_2 = new JLabel(I18n.get(stringArray[48]));
        lblNewLabel_2.setToolTipText(I18n.get(stringArray[139]));
        this.checkPanel.add((Component)lblNewLabel_2, stringArray[72]);
        // Slider units are whole metres, 0 to 40, stored unconverted as the font size.
        this.heightSlider = new JSlider(0, 40);
        this.heightSlider.addChangeListener(new HeightChangeListener(this));
        FormLayouts.installSliderUiWithFormatter(this.heightSlider, v -> new Quantity<LengthUnit>(LengthUnit.METRE, v.intValue()).format(1));
        this.checkPanel.add((Component)this.heightSlider, stringArray[10]);
        this.secondaryPanel = new JPanel();
        this.secondaryPanel.setBorder(new EtchedBorder(1, null, null));
        this.groupPanel.add((Component)this.secondaryPanel, stringArray[111]);
        this.secondaryPanel.setLayout(new MigLayout("", stringArray[41], stringArray[108]));
        this.presetCombo = new PresetCombo();
        this.presetCombo.setEditable(false);
        // The preset must be set before index 0 is selected, so that the selection refers to an
        // item of that preset.
        this.presetCombo.setPreset(stringArray[92]);
        this.presetCombo.setSelectedIndex(0);
        // Style 1 is bold, at size 12.
        this.presetCombo.setFont(new Font(stringArray[61], 1, 12));
        this.presetCombo.addActionListener(event -> this.syncFromContext());
        this.secondaryPanel.add((Component)this.presetCombo, stringArray[105]);
        this.checkboxA = new JCheckBox(I18n.get(stringArray[20]));
        // The state of checkboxA becomes bit value 1 of the index written in saveSettings.
        this.checkboxA.addChangeListener(new PanelCheckListener(this));
        this.secondaryPanel.add((Component)this.checkboxA, stringArray[73]);
        this.checkboxB = new JCheckBox(I18n.get(stringArray[163]));
        // 11 aligns the check box content to the trailing edge. Its state becomes bit value 2 of
        // the same index.
        this.checkboxB.setHorizontalAlignment(11);
        this.checkboxB.addChangeListener(new CheckListenerB(this));
        this.secondaryPanel.add((Component)this.checkboxB, stringArray[17]);
        JCheckBox checkBox = new JCheckBox(I18n.get(stringArray[155]));
        this.secondaryPanel.add((Component)checkBox, stringArray[94]);
        // This check box is added to the layout but kept hidden and has no listener.
        checkBox.setVisible(false);
        JLabel lblNewLabel_9 = new JLabel(I18n.get(stringArray[95]));
        lblNewLabel_9.setToolTipText(I18n.get(stringArray[93]));
        this.secondaryPanel.add((Component)lblNewLabel_9, stringArray[124]);
        // Each step stands for 10 cm. For example 5 shows as 50 cm and saveSettings stores it as
        // 0.5 m threshold, and refreshSliders divides the centimetre threshold by 10 to map back.
        this.spacingSlider = new JSlider(1, 100);
        this.spacingSlider.addChangeListener(new SpacingChangeListener(this));
        FormLayouts.installSliderUiWithFormatter(this.spacingSlider, v -> new Quantity<LengthUnit>(LengthUnit.CENTIMETER, 10 * v.intValue()).format(0));
        this.secondaryPanel.add((Component)this.spacingSlider, stringArray[161]);
        // "No mode" turns both preview flags off, while either labelled mode turns them on. All
        // three go through onRadioChanged.
        this.radioNoMode.addActionListener(event -> this.onRadioChanged(false));
        this.radioSecondMode.addActionListener(event -> this.onRadioChanged(true));
        this.radioFirstMode.addActionListener(event -> this.onRadioChanged(true));
        this.groupPanel2 = new JPanel();
        this.groupPanel2.setBorder(new TitledBorder(new EtchedBorder(0, null, null), I18n.get(stringArray[162]), 4, 2, null));
        this.generalPanel.add((Component)this.groupPanel2, stringArray[145]);
        this.groupPanel2.setLayout(new MigLayout("", stringArray[23], stringArray[147]));
        JLabel lblNewLabel_10 = new JLabel(I18n.get(stringArray[46]));
        lblNewLabel_10.setToolTipText(I18n.get(stringArray[43]));
        this.groupPanel2.add((Component)lblNewLabel_10, stringArray[124]);
        JLabel lbl = new JLabel(I18n.get(stringArray[60]));
        lbl.setHorizontalAlignment(2);
        this.groupPanel2.add((Component)lbl, stringArray[66]);
        lbl.setToolTipText(I18n.get(stringArray[85]));
        // The range is 20 to 250 cm. saveSettings stores it in metres as the weight, for example
        // 120 becomes 1.2.
        this.offsetSlider = new JSlider(20, 250);
        FormLayouts.installSliderUiWithFormatter(this.offsetSlider, v -> new Quantity<LengthUnit>(LengthUnit.CENTIMETER, v.intValue()).format(0));
        this.groupPanel2.add((Component)this.offsetSlider, stringArray[153]);
        this.offsetSlider.addChangeListener(new OffsetChangeListener(this));
        // Shown without a unit formatter, but saveSettings treats each step as one centimetre of
        // line width, for example 3 becomes 0.03 m.
        this.depthSlider = new JSlider(1, 10);
        FormLayouts.installSliderUi(this.depthSlider);
        this.groupPanel2.add((Component)this.depthSlider, stringArray[9]);
        this.depthSlider.addChangeListener(new DepthChangeListener(this));
        JLabel lbl2 = new JLabel(I18n.get(stringArray[126]));
        lbl2.setToolTipText(I18n.get(stringArray[70]));
        this.groupPanel2.add((Component)lbl2, stringArray[99]);
        // Each step stands for 200 cm of gap, for example 2 becomes 4 m. refreshSliders divides by
        // 200 to reverse this, so gaps that are not a multiple of 2 m round down.
        this.countSlider = new JSlider(1, 10);
        FormLayouts.installSliderUi(this.countSlider);
        this.countSlider.addChangeListener(new CountChangeListener(this));
        this.groupPanel2.add((Component)this.countSlider, stringArray[50]);
        this.generalPanel.setBounds(0, 0, 425, 500);
    }

    /**
     * Visibility is updated first so that the correct mode panel is shown. Then both preview flags
     * on the context are set, and finally all dialog values are pushed to the active scene's
     * config.
     */
    private void onRadioChanged(boolean wireMode) {
        this.updateVisibility();
        this.context.setPreviewA(wireMode);
        this.context.setPreviewB(wireMode);
        this.syncFromContext();
    }

    /**
     * Builds the second tab. It holds two limit sliders, a four-way radio group whose starting
     * choice comes from a settings property, a hidden absolute-layout group, and a visibility
     * group with the extra and tail sliders.
     */
    private void buildDisplayTab() {
        JPanel panel = new JPanel();
        JTabbedPane jTabbedPane = this.tabbedPane;
        String[] stringArray = strings;
        jTabbedPane.addTab(I18n.get(stringArray[6]), null, panel, null);
        panel.setLayout(new MigLayout(stringArray[34], stringArray[98], stringArray[149]));
        JPanel panel_2 = new JPanel();
        panel.add((Component)panel_2, stringArray[120]);
        JPanel panel_4 = new JPanel();
        panel_4.setBorder(new TitledBorder(new EtchedBorder(0, null, null), I18n.get(stringArray[0]), 4, 2, null));
        panel.add((Component)panel_4, stringArray[137]);
        panel_4.setLayout(new MigLayout("", stringArray[132], stringArray[55]));
        JLabel lblAuto_1 = new JLabel(I18n.get(stringArray[119]));
        lblAuto_1.setToolTipText(I18n.get(stringArray[117]));
        panel_4.add((Component)lblAuto_1, stringArray[56]);
        JLabel lblAuto = new JLabel(I18n.get(stringArray[107]));
        lblAuto.setToolTipText(I18n.get(stringArray[62]));
        lblAuto.setHorizontalAlignment(2);
        panel_4.add((Component)lblAuto, stringArray[44]);
        // The upper bounds come from RenderSettings. initializeTabs clamps the stored property
        // values to the same limit and cap before setting these sliders.
        this.limitASlider = new JSlider(1, RenderSettings.getLimit());
        FormLayouts.installSliderUiWithFormatter(this.limitASlider, value -> new Quantity<LengthUnit>(LengthUnit.METRE, value.intValue()).format(0));
        this.limitASlider.addChangeListener(new MinLimitListener(this));
        panel_4.add((Component)this.limitASlider, stringArray[113]);
        this.limitBSlider = new JSlider(1, RenderSettings.getCap());
        FormLayouts.installSliderUiWithFormatter(this.limitBSlider, value -> new Quantity<LengthUnit>(LengthUnit.METRE, value.intValue()).format(0));
        this.limitBSlider.addChangeListener(new MaxLimitListener(this));
        panel_4.add((Component)this.limitBSlider, stringArray[3]);
        JPanel panel_5 = new JPanel();
        panel.add((Component)panel_5, stringArray[38]);
        panel_5.setLayout(new MigLayout("", stringArray[13], stringArray[11]));
        // Without properties the radio group starts from DEFAULT. Otherwise the stored string is
        // parsed into a view mode, and DEFAULT's own string is used when the key is absent.
        PropertyBag properties = this.getSettings().getProperties();
        ViewMode3 startState = ViewMode3.DEFAULT;
        if (properties != null) {
            startState = CaptureSource.parseViewMode(properties.getString((Object)stringArray[90], ViewMode3.DEFAULT.toString()));
        }
        // Premium status is false when no account is logged in. It gates two of the radio choices
        // below.
        boolean allowed = false;
        AccountUtils accountUtils = AppContext4.getAccountUtils();
        if (accountUtils.getAccount() != null) {
            allowed = accountUtils.getAccount().isPremium();
        }
        // Non-premium users cannot start in either site-local-areas state, so such a stored choice
        // falls back to DEFAULT.
        if (!allowed && (startState == ViewMode3.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || startState == ViewMode3.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
            startState = ViewMode3.DEFAULT;
        }
        String[] labelKeys = strings;
        JLabel lblAutoExport = new JLabel(I18n.get(labelKeys[143]));
        panel_5.add((Component)lblAutoExport, labelKeys[91]);
        // Non-premium users see a different heading text above the same radio buttons.
        if (!allowed) {
            lblAutoExport.setText(I18n.get(labelKeys[30]));
        }
        // Buttons are stored in getIndex() order minus one. A start state with index 3, for
        // example, selects radioExport[2].
        JRadioButton[] radioExport = new JRadioButton[4];
        String[] radioKeys = strings;
        JRadioButton radioExport1 = new JRadioButton(I18n.get(radioKeys[35]));
        panel_5.add((Component)radioExport1, radioKeys[45]);
        radioExport1.setEnabled(true);
        radioExport[0] = radioExport1;
        JRadioButton radioExport2 = new JRadioButton(I18n.get(radioKeys[36]));
        panel_5.add((Component)radioExport2, radioKeys[57]);
        radioExport2.setEnabled(true);
        radioExport[1] = radioExport2;
        JRadioButton radioExport3 = new JRadioButton(I18n.get(radioKeys[64]));
        panel_5.add((Component)radioExport3, radioKeys[121]);
        // The third and fourth choices are clickable only for premium accounts. The first two are
        // always enabled.
        radioExport3.setEnabled(allowed);
        radioExport[2] = radioExport3;
        JRadioButton radioExport4 = new JRadioButton(I18n.get(radioKeys[141]));
        panel_5.add((Component)radioExport4, radioKeys[31]);
        radioExport4.setEnabled(allowed);
        radioExport[3] = radioExport4;
        ButtonGroup group = new ButtonGroup();
        group.add(radioExport1);
        group.add(radioExport2);
        group.add(radioExport3);
        group.add(radioExport4);
        // An index of 0 or below leaves all four buttons unselected.
        if (startState.getIndex() > 0) {
            radioExport[startState.getIndex() - 1].setSelected(true);
        }
        JPanel panel_6 = new JPanel();
        // Uses a null layout, so every child below is placed with explicit setBounds pixel
        // rectangles.
        panel_6.setLayout(null);
        EtchedBorder border = new EtchedBorder(1, null, null);
        String[] groupKeys = strings;
        panel_6.setBorder(new TitledBorder(border, I18n.get(groupKeys[77]), 4, 2, null));
        panel.add((Component)panel_6, groupKeys[89]);
        // The whole group is built but hidden, so its presets, check boxes and sliders never show.
        panel_6.setVisible(false);
        JLabel lblTrails = new JLabel(I18n.get(groupKeys[63]));
        lblTrails.setToolTipText(I18n.get(groupKeys[146]));
        lblTrails.setBounds(10, 77, 64, 14);
        panel_6.add((Component)lblTrails);
        PresetCombo trailPresets = new PresetCombo();
        trailPresets.setSelectedIndex(0);
        trailPresets.setPreset(groupKeys[32]);
        trailPresets.setFont(new Font(groupKeys[27], 1, 12));
        trailPresets.setEditable(false);
        trailPresets.setBounds(10, 20, 218, 20);
        panel_6.add((Component)trailPresets);
        JCheckBox checkTrailPresetA = new JCheckBox(I18n.get(groupKeys[138]));
        checkTrailPresetA.setBounds(253, 20, 58, 23);
        panel_6.add((Component)checkTrailPresetA);
        JCheckBox checkTrailPresetB = new JCheckBox(I18n.get(groupKeys[68]));
        checkTrailPresetB.setHorizontalAlignment(11);
        checkTrailPresetB.setBounds(313, 20, 70, 23);
        panel_6.add((Component)checkTrailPresetB);
        JLabel lblNewLabel_7 = new JLabel(I18n.get(groupKeys[96]));
        lblNewLabel_7.setToolTipText(I18n.get(groupKeys[122]));
        lblNewLabel_7.setBounds(10, 54, 55, 14);
        panel_6.add((Component)lblNewLabel_7);
        this.ratioSlider = new JSlider(1, 100);
        this.ratioSlider.setBounds(70, 51, 330, 20);
        FormLayouts.installSliderUi(this.ratioSlider);
        panel_6.add((Component)this.ratioSlider);
        this.sizeSlider = new JSlider(1, 30);
        this.sizeSlider.setBounds(70, 74, 330, 20);
        FormLayouts.installSliderUi(this.sizeSlider);
        panel_6.add((Component)this.sizeSlider);
        this.scaleSlider = new JSlider(1, 10);
        this.scaleSlider.setBounds(70, 97, 330, 20);
        FormLayouts.installSliderUi(this.scaleSlider);
        panel_6.add((Component)this.scaleSlider);
        JLabel scaleSliderHintLabel = new JLabel(I18n.get(groupKeys[65]));
        scaleSliderHintLabel.setToolTipText(I18n.get(groupKeys[150]));
        scaleSliderHintLabel.setBounds(10, 100, 64, 14);
        panel_6.add((Component)scaleSliderHintLabel);
        JSlider supportScaleSlider = new JSlider(1, 100);
        supportScaleSlider.setBounds(70, 120, 330, 20);
        panel_6.add((Component)supportScaleSlider);
        FormLayouts.installSliderUi(supportScaleSlider);
        JLabel supportScaleHintLabel = new JLabel(I18n.get(groupKeys[8]));
        supportScaleHintLabel.setBounds(10, 123, 64, 14);
        panel_6.add((Component)supportScaleHintLabel);
        supportScaleHintLabel.setToolTipText(I18n.get(groupKeys[75]));
        // Also uses a null layout with fixed pixel bounds. The tail slider sits in the first row
        // and the extra slider in the second.
        JPanel visibilityGroup = new JPanel();
        visibilityGroup.setLayout(null);
        visibilityGroup.setBorder(new TitledBorder(new EtchedBorder(0, null, null), I18n.get(groupKeys[19]), 4, 2, null));
        panel.add((Component)visibilityGroup, groupKeys[76]);
        JLabel thicknessHintLabel = new JLabel(I18n.get(groupKeys[67]));
        thicknessHintLabel.setToolTipText(I18n.get(groupKeys[151]));
        thicknessHintLabel.setHorizontalAlignment(2);
        thicknessHintLabel.setBounds(10, 53, 58, 14);
        visibilityGroup.add((Component)thicknessHintLabel);
        // initializeTabs sets this slider to the stored fraction times 100, for example 0.35
        // becomes 35.
        this.extraSlider = new JSlider(1, 100);
        this.extraSlider.setBounds(70, 50, 330, 20);
        FormLayouts.installSliderUi(this.extraSlider);
        visibilityGroup.add((Component)this.extraSlider);
        this.extraSlider.addChangeListener(new ExtraChangeListener(this));
        // Both this slider and extraSliderB are added disabled and then hidden, so they take their
        // space in the null layout but never show.
        this.extraSliderHidden = new JSlider(1, 10);
        this.extraSliderHidden.setEnabled(false);
        this.extraSliderHidden.setVisible(true);
        this.extraSliderHidden.setBounds(70, 73, 330, 20);
        FormLayouts.installSliderUi(this.extraSliderHidden);
        visibilityGroup.add((Component)this.extraSliderHidden);
        this.extraSliderHidden.setVisible(false);
        this.extraSliderB = new JSlider(1, 10);
        this.extraSliderB.setEnabled(false);
        this.extraSliderB.setVisible(true);
        this.extraSliderB.setBounds(70, 96, 330, 20);
        FormLayouts.installSliderUi(this.extraSliderB);
        visibilityGroup.add((Component)this.extraSliderB);
        this.extraSliderB.setVisible(false);
        JLabel extraSliderHintLabel = new JLabel(I18n.get(groupKeys[86]));
        extraSliderHintLabel.setToolTipText(I18n.get(groupKeys[101]));
        extraSliderHintLabel.setHorizontalAlignment(2);
        extraSliderHintLabel.setBounds(10, 30, 58, 14);
        visibilityGroup.add((Component)extraSliderHintLabel);
        // Loaded the same way as extraSlider, from a stored fraction times 100.
        this.tailSlider = new JSlider(1, 100);
        this.tailSlider.setVisible(true);
        FormLayouts.installSliderUi(this.tailSlider);
        this.tailSlider.setBounds(70, 27, 330, 20);
        visibilityGroup.add((Component)this.tailSlider);
        this.tailSlider.addChangeListener(new TailChangeListener(this));
    }

    /**
     * The tab is added only when the view3D flag is on and VERY_LOW.isAtLeast(current quality
     * level) is false.
     */
    private void buildView3DTab() {
        if (FeatureFlag.view3D.isEnabled() && !Quality.VERY_LOW.isAtLeast(this.getSettings().getQualityLevel())) {
            FilterSettingsPanel panel = new FilterSettingsPanel(this.context);
            this.tabbedPane.addTab(I18n.get(strings[16]), null, panel, null);
        }
    }

    private void buildPanelTab() {
        this.panelTabA = this.createPanelA();
        this.tabbedPane.addTab(I18n.get(strings[100]), null, this.panelTabA, null);
    }

    private void buildOtherTab() {
        this.panelTabB = this.createPanelB();
        this.tabbedPane.addTab(I18n.get(strings[140]), null, this.panelTabB, null);
    }

    /**
     * Added under either feature flag. A failure while building the device panel is logged, and
     * the tab is then skipped without aborting the constructor.
     */
    private void buildSegmentationTab() {
        if (FeatureFlag.DEMOL_VIEW.isEnabled() || FeatureFlag.CloudSegmentation.isEnabled()) {
            try {
                DevicePanel device = new DevicePanel();
                this.tabbedPane.addTab(strings[102], null, this.wrapInScrollPane(device), null);
            }
            catch (Exception e) {
                Log.logger.error(Log.format(e));
            }
        }
    }

    /**
     * Added when any of the three flags is on. If the plugin factory returns null, the tab is
     * still added with an empty panel.
     */
    private void buildPluginTab() {
        if (FeatureFlag.anyEnabled(FeatureFlag.ObjectConstruction, FeatureFlag.DebugMode, FeatureFlag.AutoDetection)) {
            try {
                JComponent component = PluginPanels.create(Constants.getRegistry());
                JPanel panel = new JPanel();
                panel.setLayout(new MigLayout(strings[58], strings[2], strings[15]));
                if (component != null) {
                    panel.add((Component)component);
                }
                this.tabbedPane.addTab(strings[37], null, panel, null);
            }
            catch (Exception e) {
                Log.logger.error(Log.format(e));
            }
        }
    }

    /**
     * Only this method assigns colorPanel, and only under the POC or debug flag.
     */
    private void buildPocTab() {
        if (FeatureFlag.POCFeatures.isEnabled() || FeatureFlag.DebugMode.isEnabled()) {
            this.colorPanel = this.buildColorTab();
            this.tabbedPane.addTab(I18n.get(strings[130]), null, this.colorPanel, null);
        }
    }

    private void buildLegacyTab() {
        SettingsPanel3 panel = new SettingsPanel3();
        this.tabbedPane.addTab(I18n.get(strings[22]), null, this.wrapInScrollPane(panel), null);
    }

    /**
     * Every selection change is stored in the static lastTabIndex. The newly shown component is
     * validated so that a tab built while hidden lays out correctly.
     */
    private void onTabChanged(ChangeEvent change) {
        Component selectedComponent = this.tabbedPane.getSelectedComponent();
        lastTabIndex = this.tabbedPane.getSelectedIndex();
        if (selectedComponent != null) {
            selectedComponent.validate();
        }
    }

    /**
     * 31 turns the horizontal scroll bar off and 20 shows the vertical one only when needed, so
     * wide content wraps or clips instead of scrolling sideways.
     */
    private JScrollPane wrapInScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setHorizontalScrollBarPolicy(31);
        scrollPane.setVerticalScrollBarPolicy(20);
        return scrollPane;
    }

    /**
     * Builds the colour/camera tab. Two radio items choose which side (A or B) is being edited,
     * and that choice picks which RenderSettings fields the sliders read and write. Every edit
     * ends in refreshView, which clears the updating flag on each capture source.
     */
    private ColorChooserPanel buildColorTab() {
        // Shared with ResizeListener2. When its value is non-null, refreshCheckboxes takes the
        // connected state from it instead of from the session theme.
        ColorState colorState = new ColorState();
        String[] keys = strings;
        ColorSlider sliderA = new ColorSlider(I18n.get(keys[125]), 0, 255, RenderSettings.redMin);
        ColorSlider sliderB = new ColorSlider(I18n.get(keys[109]), 0, 255, RenderSettings.redMax);
        // Clears the updating flag on every capture source. While the table is null, the loop
        // checks hasNext before each next call.
        Runnable refreshView = () -> {
            String[] stringArray = OptionsDialog2.getStrings();
            Iterator<CaptureSource> iterator = this.getSettings().getCaptureSources().iterator();
            boolean checkNext = stringArray == null;
            while (!checkNext || iterator.hasNext()) {
                iterator.next().setUpdating(false);
                checkNext = true;
            }
        };
        JRadioButtonMenuItem radioA = new JRadioButtonMenuItem(I18n.get(keys[106]));
        JRadioButtonMenuItem radioB = new JRadioButtonMenuItem(I18n.get(keys[39]));
        ButtonGroup connectionGroup = new ButtonGroup();
        connectionGroup.add(radioA);
        connectionGroup.add(radioB);
        // While the table is null, side A writes the green bounds and side B writes the red
        // bounds. Then refreshView is scheduled through the Dispatcher with the two given timing
        // arguments.
        final ActionListener updatePalette = event -> {
            String[] stringArray = OptionsDialog2.getStrings();
            if (radioA.isSelected()) {
                RenderSettings.greenMin = sliderA.getValue();
                RenderSettings.greenMax = sliderB.getValue();
                if (stringArray != null) {
                    RenderSettings.redMin = sliderA.getValue();
                    RenderSettings.redMax = sliderB.getValue();
                }
            } else {
                RenderSettings.redMin = sliderA.getValue();
                RenderSettings.redMax = sliderB.getValue();
            }
            Dispatcher.schedule(refreshView, 500000000L, 50L);
        };
        sliderA.setEnabled(true);
        sliderB.setEnabled(true);
        sliderA.addActionListener(updatePalette);
        sliderB.addActionListener(updatePalette);
        // The camera sliders start from side A's stored values and cover -100 to 100.
        int initialScale = RenderSettings.indexToScale(RenderSettings.zoomLevelA);
        ColorSlider scaleSlider = new ColorSlider(I18n.get(keys[83]), -100, 100, initialScale);
        int initialZoom = RenderSettings.indexToZoom(RenderSettings.pitchA);
        ColorSlider zoomSlider = new ColorSlider(I18n.get(keys[88]), -100, 100, initialZoom);
        int initialPitch = RenderSettings.indexToPitch(RenderSettings.tiltLevel);
        ColorSlider pitchSlider = new ColorSlider(I18n.get(keys[25]), -100, 100, initialPitch);
        // Loads the side chosen by radioA into all five sliders. Side A disables the palette
        // sliders and enables pitch, and side B does the reverse. Both sides read the one shared
        // tiltLevel.
        ChangeListener syncCheckboxes = change -> {
            String[] stringArray = OptionsDialog2.getStrings();
            if (radioA.isSelected()) {
                scaleSlider.setValue(RenderSettings.indexToScale(RenderSettings.zoomLevelA));
                zoomSlider.setValue(RenderSettings.indexToZoom(RenderSettings.pitchA));
                pitchSlider.setValue(RenderSettings.indexToPitch(RenderSettings.tiltLevel));
                sliderA.setValue(RenderSettings.greenMin);
                sliderB.setValue(RenderSettings.greenMax);
                sliderA.setEnabled(false);
                sliderB.setEnabled(false);
                pitchSlider.setEnabled(true);
                // With the table null, side A stops here, so the side B block below runs only when
                // radioA is not selected.
                if (stringArray == null) return;
            }
            scaleSlider.setValue(RenderSettings.indexToScale(RenderSettings.zoomLevelB));
            zoomSlider.setValue(RenderSettings.indexToZoom(RenderSettings.pitchB));
            pitchSlider.setValue(RenderSettings.indexToPitch(RenderSettings.tiltLevel));
            sliderA.setValue(RenderSettings.redMin);
            sliderB.setValue(RenderSettings.redMax);
            sliderA.setEnabled(true);
            sliderB.setEnabled(true);
            pitchSlider.setEnabled(false);
        };
        // Works out the connected state: from colorState when set, else true unless the current
        // session's colour scheme is GRAY, else false with no session. It then makes radioA match
        // that state.
        Runnable refreshCheckboxes = () -> {
            String[] stringArray = OptionsDialog2.getStrings();
            boolean connected = false;
            String[] flags = stringArray;
            lookup: {
                if (colorState.value != null) {
                    connected = colorState.value;
                    if (flags == null) break lookup;
                }
                Session current = Session.current();
                if (current != null) {
                    connected = current.getTheme().getColorScheme() != ColorScheme.GRAY;
                }
            }
            // A real selection change fires radioA's change listener, which is syncCheckboxes, so
            // returning here still refreshes the sliders. The direct call below covers the case
            // where the radios were already correct.
            if (radioA.isSelected() != connected) {
                radioA.setSelected(connected);
                radioB.setSelected(!connected);
                if (flags == null) return;
            }
            syncCheckboxes.stateChanged(null);
        };
        // The panel receives refreshCheckboxes so that its refresh method can re-sync the radios
        // and sliders from current state.
        ColorChooserPanel panel = new ColorChooserPanel(1, refreshCheckboxes);
        // The focus and resize listeners receive the same callbacks, so the tab reloads its values
        // when it regains focus or changes size.
        panel.addFocusListener(new FocusRefresher(refreshView, refreshCheckboxes));
        panel.addComponentListener(new ResizeListener2(refreshView, refreshCheckboxes, radioA, radioB, colorState));
        // Converts the three camera sliders through the RenderSettings index functions. Side A
        // also stores the shared tilt, and side B leaves tilt alone, because pitchSlider is
        // disabled there. Then refreshView runs.
        ActionListener applyCamera = event -> {
            float scaleLevel = RenderSettings.indexToScale(scaleSlider.getValue().intValue());
            String[] stringArray = OptionsDialog2.getStrings();
            float pitchLevel = RenderSettings.indexToZoom(zoomSlider.getValue().intValue());
            String[] flags = stringArray;
            float tiltLevel = RenderSettings.indexToPitch(pitchSlider.getValue().intValue());
            if (radioA.isSelected()) {
                RenderSettings.zoomLevelA = scaleLevel;
                RenderSettings.pitchA = pitchLevel;
                RenderSettings.tiltLevel = tiltLevel;
                if (flags != null) {
                    RenderSettings.zoomLevelB = scaleLevel;
                    RenderSettings.pitchB = pitchLevel;
                }
            } else {
                RenderSettings.zoomLevelB = scaleLevel;
                RenderSettings.pitchB = pitchLevel;
            }
            refreshView.run();
        };
        // Only radioA carries the listener, since it changes state whenever either radio item is
        // chosen.
        radioA.addChangeListener(syncCheckboxes);
        scaleSlider.addActionListener(applyCamera);
        zoomSlider.addActionListener(applyCamera);
        pitchSlider.addActionListener(applyCamera);
        Box connectionBox = Box.createHorizontalBox();
        connectionBox.add(radioA);
        connectionBox.add(radioB);
        panel.add(connectionBox);
        Box paletteBox = Box.createHorizontalBox();
        paletteBox.add(sliderA);
        paletteBox.add(sliderB);
        panel.add(paletteBox);
        panel.add(new JSeparator(0));
        Box cameraBox = Box.createHorizontalBox();
        cameraBox.add(scaleSlider);
        cameraBox.add(zoomSlider);
        panel.add(cameraBox);
        panel.add(pitchSlider);
        // Lets the pitch slider stretch to the dialog's maximum width while keeping its own
        // maximum height.
        pitchSlider.setMaximumSize(new Dimension(this.getMaximumSize().width, pitchSlider.getMaximumSize().height));
        panel.add(new JSeparator(0));
        JButton reset = new JButton(keys[115]);
        reset.addActionListener(event -> {
            // Restores the RenderSettings snapshots, then refreshes the capture sources and
            // reloads the radios and sliders from the restored values.
            RenderSettings.restoreSnapshots();
            refreshView.run();
            refreshCheckboxes.run();
        });
        panel.add(reset);
        return panel;
    }

    /**
     * Does nothing when the colour tab was not built or is not currently visible.
     */
    public void refreshColors() {
        if (this.colorPanel != null && this.colorPanel.isVisible()) {
            this.colorPanel.refresh();
        }
    }

    private JPanel createPanelA() {
        return new RenderSettingsPanel(this.context);
    }

    private FileSelectionPanel createPanelB() {
        return new FileSelectionPanel(NodeRegistry.getInstance());
    }

    /**
     * Indices at or above the tab count are ignored. The selected component is invalidated so that
     * its layout is recomputed on the next validation.
     */
    public void selectTab(int index) {
        if (index < this.tabbedPane.getTabCount()) {
            this.tabbedPane.setSelectedIndex(index);
            this.tabbedPane.getSelectedComponent().invalidate();
        }
    }

    /**
     * Shows the primary panel only in the first mode and the secondary panel only in the second,
     * so the "no mode" choice hides both. The remembered tab is also reselected.
     */
    private void updateVisibility() {
        boolean isFirstMode = this.radioFirstMode.isSelected();
        boolean isSecondMode = this.radioSecondMode.isSelected();
        this.primaryPanel.setVisible(isFirstMode);
        this.secondaryPanel.setVisible(isSecondMode);
        this.primaryPanel.revalidate();
        this.secondaryPanel.revalidate();
        this.groupPanel.revalidate();
        // JTabbedPane rejects an index outside -1 to tabCount-1 with IndexOutOfBoundsException.
        // During construction the constructor's catch would absorb this.
        this.tabbedPane.setSelectedIndex(lastTabIndex);
        this.revalidate();
    }

    /**
     * Returns false for any argument, including null.
     */
    public static boolean isDisabled(String[] stringArray) {
        return false;
    }

    /**
     * Sets updating around the settings call so that change notifications coming back into this
     * dialog during setLength return early instead of pushing values again. applyWidth and
     * applyHeight below follow the same pattern.
     */
    private void applyLength(double lengthZoom, boolean applyAll) {
        if (!this.updating) {
            this.updating = true;
            this.getSettings().setLength(lengthZoom, applyAll);
            this.updating = false;
        }
    }

    final void applyWidth(double widthZoom, boolean applyAll) {
        if (!this.updating) {
            this.updating = true;
            this.getSettings().setWidth(widthZoom, applyAll);
            this.updating = false;
        }
    }

    final void applyHeight(double heightZoom, boolean applyAll) {
        if (!this.updating) {
            this.updating = true;
            this.getSettings().setHeight(heightZoom, applyAll);
            this.updating = false;
        }
    }

    /**
     * Only checks the guard. Unlike the three methods above, it leaves updating unchanged during
     * the call.
     */
    final void applyDepth(double depthZoom, boolean applyAll) {
        if (!this.updating) {
            this.getSettings().setDepth(depthZoom, applyAll);
        }
    }

    /**
     * Walks context, holder, view, scene, entity and display config, and returns silently at the
     * first null. Only with the whole chain present does it write the dialog's values into that
     * entity's config.
     */
    final void syncFromContext() {
        if (this.updating) {
            return;
        }
        if (this.context == null) {
            return;
        }
        ContextHolder ctxHolder = this.context.getHolder();
        PageView activeView = ctxHolder != null ? ctxHolder.getView() : null;
        if (activeView == null) {
            return;
        }
        Scene2 canvas = activeView.getScene();
        if (canvas == null) {
            return;
        }
        EntityContext root = canvas.getEntity();
        if (root == null) {
            return;
        }
        DisplayConfig options = root.getDisplayConfig();
        if (options == null) {
            return;
        }
        this.saveSettings(root, options);
    }

    /**
     * Writes every general-tab control into the config, converting slider units to metres, then
     * refreshes the scenes that show it. Any exception, including one rethrown from the flag
     * block, is logged at debug level and leaves the remaining fields unwritten.
     */
    private void saveSettings(EntityContext root, DisplayConfig options) {
        if (this.updating) {
            return;
        }
        try {
            if (options != null) {
                boolean boolean1 = this.radioFirstMode.isSelected();
                boolean boolean2 = this.radioSecondMode.isSelected();
                options.setShowLabels(boolean1);
                options.setHidden(boolean2);
                options.setAnimated(false);
                // The combo's selected position is stored directly as the mode. refreshSliders
                // reverses this by reading the mode back into the selected index.
                options.setMode(this.unitCombo.getSelectedIndex());
                float zoomValue = this.widthSlider.getValue();
                options.setZoom(new Quantity<LengthUnit>(LengthUnit.CENTIMETER, zoomValue).convertTo(LengthUnit.METRE).floatValue());
                float paddingValue = this.lengthSlider.getValue();
                // The length slider counts decimetres, for example 25 becomes 2.5 m of padding.
                options.setPadding(new Quantity<LengthUnit>(LengthUnit.DECIMETER, paddingValue).convertTo(LengthUnit.METRE).floatValue());
                float fontSizeValue = this.heightSlider.getValue();
                options.setFontSize(new Quantity<LengthUnit>(LengthUnit.METRE, fontSizeValue).floatValue());
                // Each spacing step is 10 cm, for example 7 becomes 70 cm, which is stored as 0.7
                // m.
                float spacingValue = this.spacingSlider.getValue() * 10;
                options.setThreshold(new Quantity<LengthUnit>(LengthUnit.CENTIMETER, spacingValue).convertTo(LengthUnit.METRE).floatValue());
                float offsetValue = this.offsetSlider.getValue();
                options.setOpacity(1.0f);
                options.setWeight(new Quantity<LengthUnit>(LengthUnit.CENTIMETER, offsetValue).convertTo(LengthUnit.METRE).floatValue());
                float depthValue = this.depthSlider.getValue();
                options.setLineWidth(new Quantity<LengthUnit>(LengthUnit.CENTIMETER, depthValue).convertTo(LengthUnit.METRE).floatValue());
                // Each count step is 200 cm, for example 3 becomes 600 cm, which is stored as 6 m
                // gap.
                float gapValue = this.countSlider.getValue() * 200;
                options.setGap(new Quantity<LengthUnit>(LengthUnit.CENTIMETER, gapValue).convertTo(LengthUnit.METRE).floatValue());
                options.setLabel((String)this.presetCombo.getSelectedValue());
                // Builds a bit mask from the two check boxes: A adds 1 and B adds 2. So neither
                // gives 0, A alone gives 1, B alone gives 2, and both give 3.
                int flagIndex = 0;
                try {
                    if (this.checkboxA.isSelected()) {
                        flagIndex += 1;
                    }
                }
                catch (Exception ex) {
                    // wrapException returns the same exception. The throw lands in the outer
                    // catch, which logs it.
                    throw OptionsDialog2.wrapException(ex);
                }
                try {
                    if (this.checkboxB.isSelected()) {
                        flagIndex += 2;
                    }
                }
                catch (Exception ex) {
                    throw OptionsDialog2.wrapException(ex);
                }
                options.setIndex(flagIndex);
                // Runs only after every field has been written, so that the refreshed scenes draw
                // the complete new config.
                this.refreshAssociated();
                return;
            }
        }
        catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
    }

    /**
     * Redraws the changed entity. If the active scene is the view's main scene, it refreshes that
     * scene and every capture-source editor canvas showing the same entity. Other scenes are not
     * refreshed.
     */
    private void refreshAssociated() {
        String[] stringArray = OptionsDialog2.getStrings();
        if (this.context == null) {
            return;
        }
        ContextHolder holder = this.context.getHolder();
        PageView activeView = holder != null ? holder.getView() : null;
        if (activeView == null) {
            return;
        }
        Scene2 scene = activeView.getScene();
        EntityContext root = scene.getEntity();
        if (root == null) {
            return;
        }
        if (scene == activeView.getMainScene()) {
            scene.refresh();
            Iterator<CaptureSource> iterator = this.getSettings().getCaptureSources().iterator();
            boolean checkNext = stringArray == null;
            // While the table is null, this is an ordinary hasNext/next loop. Capture sources
            // without an editor are skipped.
            while (!checkNext || iterator.hasNext()) {
                EditorPanel editor = iterator.next().getEditor();
                if (editor != null) {
                    Scene2 editorScene = editor.getCanvas();
                    if (editorScene.getEntity() == root) {
                        editorScene.refresh();
                    }
                }
                checkNext = true;
            }
        }
    }

    /**
     * Derives a divisor from a size of 1000 (1000 / 70 gives 14 after truncation). For an entity
     * that is an image with a source, it uses the image's pixel dimensions instead. The result is
     * capped at 100.
     */
    public int computeDivisor(EntityContext root) {
        String[] stringArray = OptionsDialog2.getStrings();
        float kioskDefault = 1000.0f;
        String[] flags = stringArray;
        if (root.isImage() && root.getImageSource() != null) {
            String sourceName = root.getImageSource().getPath();
            Dimension size = ImageUtil.readDimensions(root.getDirectory().resolve(sourceName).toFile());
            // While the table is null, the larger side is used, for example 2100x1400 gives 2100 /
            // 70 = 30. A 9000-pixel side would give 128, which is then capped to 100.
            if (size.height > size.width) {
                kioskDefault = size.height;
                if (flags != null) {
                    kioskDefault = size.width;
                }
            } else {
                kioskDefault = size.width;
            }
        }
        int divisor = (int)(kioskDefault / 70.0f);
        if (divisor > 100) {
            divisor = 100;
        }
        return divisor;
    }

    /**
     * Maps an event name to a step size. Depending on the name it returns the basic step,
     * largeStep (half the basic step, by integer division), or three times the basic step, for
     * example 10, 5 or 30. Names that match no case return the basic step.
     */
    public int adjustByKey(String eventName, int basicStep) {
        String[] stringArray = OptionsDialog2.getStrings();
        int largeStep = basicStep / 2;
        String eventKey = eventName;
        switch (eventName.hashCode()) {
            case -844695162: {
                // Each case returns early only while the table is null. Otherwise it falls through
                // to the final return of basicStep.
                if (eventKey.equals(strings[69]) && stringArray == null) return basicStep;
                break;
            }
            case 70682265: {
                if (eventKey.equals(strings[21]) && stringArray == null) return largeStep;
                break;
            }
            case 240797179: {
                if (eventKey.equals(strings[1]) && stringArray == null) return basicStep * 3;
                break;
            }
            case 983090333: {
                if (eventKey.equals(strings[157]) && stringArray == null) return largeStep;
                break;
            }
            case 1535055818: {
                if (eventKey.equals(strings[134]) && stringArray == null) return largeStep;
                break;
            }
            case 1553671612: {
                if (eventKey.equals(strings[129]) && stringArray == null) return largeStep;
                break;
            }
            case 1764510356: {
                if (eventKey.equals(strings[127]) && stringArray == null) return largeStep;
                break;
            }
            case 2076649480: {
                if (eventKey.equals(strings[80]) && stringArray == null) return basicStep;
                break;
            }
        }
        return basicStep;
    }

    /**
     * Loads the property-backed controls. It applies the stored ratio to settings, sets the extra
     * and tail sliders from fractions times 100, and sets both limit sliders clamped to the
     * RenderSettings limit and cap. The guard keeps the sliders' listeners from writing these
     * values back.
     */
    public void initializeTabs() {
        try {
            this.updating = true;
            PropertyBag captureOptions = this.getSettings().getProperties();
            // Each get is cast to Double. An absent or non-Double value throws here, is logged at
            // debug level, and leaves this and any later sliders at their previous values.
            double boost = (Double)captureOptions.get(strings[33]);
            this.getSettings().setRatio(boost, false);
            double pop = (Double)this.getSettings().getProperties().get(strings[5]) * 100.0;
            this.extraSlider.setValue((int)pop);
            double ratio = (Double)this.getSettings().getProperties().get(strings[49]) * 100.0;
            this.tailSlider.setValue((int)ratio);
            double maxValue = Math.min((Double)this.getSettings().getProperties().get(strings[118]), (double)RenderSettings.getCap());
            this.limitBSlider.setValue((int)maxValue);
            double minValue = Math.min((Double)this.getSettings().getProperties().get(strings[28]), (double)RenderSettings.getLimit());
            this.limitASlider.setValue((int)minValue);
        }
        catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
        finally {
            // Cleared before refreshSliders runs, because refreshSliders returns immediately while
            // updating is true.
            this.updating = false;
        }
        this.refreshSliders();
    }

    @Override
    public void dispose() {
        // Unregistering first stops settings notifications from reaching a dialog that is being
        // torn down.
        this.getSettings().removeListener(this);
        super.dispose();
    }

    /**
     * Showing the dialog loads fresh values and then registers the listener. While the table is
     * null it stays registered. Hiding it unregisters, so a hidden dialog receives no
     * notifications.
     */
    @Override
    public void setVisible(boolean display) {
        String[] stringArray = OptionsDialog2.getStrings();
        if (display) {
            this.initializeTabs();
            this.getSettings().addListener(this);
            if (stringArray != null) {
                this.getSettings().removeListener(this);
            }
        } else {
            this.getSettings().removeListener(this);
        }
        super.setVisible(display);
    }

    /**
     * Pulls values back into the general tab. It reads the mode from the view's scene options, the
     * numeric sliders from the shared DisplayConfig instance (not the entity's own config), and
     * the mode radios from the active entity's config. The guard is held throughout.
     */
    private void refreshSliders() {
        if (this.updating) {
            return;
        }
        this.updating = true;
        try {
            int selectedIndex = 0;
            PageView view = this.context.getHolder().getView();
            if (view != null && view.getScene().getOptions() != null) {
                selectedIndex = view.getScene().getOptions().getMode();
            }
            this.unitCombo.setSelectedIndex(selectedIndex);
            float zoom = DisplayConfig.getInstance().getZoom();
            // Metres to whole centimetres, for example 1.5 m becomes 150. JSlider clamps any value
            // outside its range to the nearest end.
            int units = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, zoom).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.widthSlider.setValue(units);
            float padding = DisplayConfig.getInstance().getPadding();
            int lUnits = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, padding).convertTo(LengthUnit.DECIMETER).floatValue());
            this.lengthSlider.setValue(lUnits);
            float fontSize = DisplayConfig.getInstance().getFontSize();
            int hUnits = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, fontSize).floatValue());
            this.heightSlider.setValue(hUnits);
            float weight = DisplayConfig.getInstance().getWeight();
            int wUnits = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, weight).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.offsetSlider.setValue(wUnits);
            float gap = DisplayConfig.getInstance().getGap();
            int cUnits = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, gap).convertTo(LengthUnit.CENTIMETER).floatValue());
            // Reverses the 200 cm scaling in saveSettings, for example 4 m becomes 400 cm, which
            // becomes 2. Integer division drops any remainder.
            this.countSlider.setValue(cUnits / 200);
            float threshold = DisplayConfig.getInstance().getThreshold();
            int spacingUnits = Math.round(new Quantity<LengthUnit>(LengthUnit.METRE, threshold).convertTo(LengthUnit.CENTIMETER).floatValue());
            // Reverses the 10 cm scaling, for example 0.7 m becomes 70 cm, which becomes 7.
            this.spacingSlider.setValue(spacingUnits / 10);
            this.getViewSettings().ifPresent(options -> {
                String[] stringArray = OptionsDialog2.getStrings();
                boolean showLabels = options.getShowLabels();
                String[] flags = stringArray;
                boolean hidden = options.getHidden();
                // While the table is null, showLabels wins over hidden, and the "no mode" radio is
                // selected only when both flags are false.
                if (showLabels) {
                    this.radioFirstMode.setSelected(true);
                    if (flags == null) return;
                }
                if (hidden) {
                    this.radioSecondMode.setSelected(true);
                    if (flags == null) return;
                }
                this.radioNoMode.setSelected(true);
            });
        }
        finally {
            this.updating = false;
        }
    }

    /**
     * Empty when the holder, view, scene, entity or display config is null, so callers get either
     * a config or nothing, never an exception.
     */
    private Optional<DisplayConfig> getViewSettings() {
        return Optional.ofNullable(this.context.getHolder()).map(ContextHolder::getView).map(PageView::getScene).map(Scene2::getEntity).map(EntityContext::getDisplayConfig);
    }

    @Override
    public boolean isKeyProcessable(KeyEvent event) {
        // Key events are handled only while this dialog is the active window.
        return this.isActive();
    }

    /**
     * Replaces the static table that getStrings returns. Several branches in this class test that
     * table for null.
     */
    public static void setStrings(String[] stringArray) {
        stringTable = stringArray;
    }

    public static String[] getStrings() {
        return stringTable;
    }

    /**
     * Returns its argument unchanged, so callers rethrow the original exception.
     */
    private static Exception wrapException(Exception exception) {
        return exception;
    }

    static {
        // Builds the 165-entry table. Every slot is pre-filled, then the two packed blocks are
        // read one length-prefixed chunk at a time until both blocks are used up.
        String[] table = new String[165];
        int count = 0;
        OptionsDialog2.setStrings(null);
        // Two packed blocks of length-prefixed entries, each XOR-masked with its own key.
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '0';
        int pos = -1;
        int key = 40;
        boolean lastBlock = false;
        // Pre-filling means any slot not reached by the decoding loop holds a non-null string
        // rather than null.
        java.util.Arrays.fill(table, "");
        while (true) {
            if (packedLength == 0) { break; }
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, so positions 0 and 7
                // of a chunk share a mask.
                switch (index % 7) {
                    case 0: {
                        mask = 6;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 15;
                        break;
                    }
                    case 3: {
                        mask = 53;
                        break;
                    }
                    case 4: {
                        mask = 44;
                        break;
                    }
                    case 5: {
                        mask = 70;
                        break;
                    }
                    default: {
                        mask = 31;
                        break;
                    }
                }
                // Each character is combined with both the block key and the position mask. The
                // second block uses a different key from the first.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one instance.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // The character right after a chunk gives the next chunk's length. Reaching the end of
            // a block switches to the second block once, and then the loop stops.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = ',';
            pos = -1;
            key = 4;
        }
        strings = table;
        lastTabIndex = 0;
    }

    /**
     * Stores a value under the property name at the given table index. It is skipped while
     * updating is set, so values loaded programmatically into sliders are not written back.
     */
    final void putProperty(int key, double value) {
        if (!this.updating) {
            this.getSettings().getProperties().put(strings[key], value);
        }
    }
}
