/*
 * A Swing dialog that collects a transform (a position, a custom or standard source point, a base
 * point, per-axis or unit-conversion scale, and import/export item types), builds a Matrix42 from
 * them through DefaultFilter.createTransform and applies it to an Action2 project. The project is
 * snapshotted when the dialog opens. Each apply transforms relative to the current snapshot and
 * then takes a new one, so successive applies stack, while reset restores the saved snapshot. In
 * FREE mode the dialog is modeless, its position and custom source are editable, and it offers
 * reset and apply buttons. The other modes are application-modal and lock the fields that do not
 * belong to their direction. All labels and layout constraints come from the static strings table.
 */
package unnamed;

import geometry.Locatable;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Also implements KeyHandler; while shown it is registered with Document2, which is how its key
 * handling is reached.
 */
public class TransformDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = -2448291289378697311L;

    /**
     * Assigned from the same table entry that updateVisibility uses for the multi-axis result
     * label.
     */
    private static final String defaultText;

    /**
     * Editable only in FREE mode; its value is read back by getPosition when the matrix is built.
     */
    private PositionInput positionInput;

    private JRadioButton customRadio;

    private JTextField customX;

    private JTextField customY;

    private JTextField customZ;

    private JLabel customXLabel;

    private JLabel customYLabel;

    private JLabel customZLabel;

    private JTextField baseX;

    private JTextField baseY;

    private JTextField baseZ;

    private JRadioButton singleRadio;

    private JRadioButton multiRadio;

    private JRadioButton unitRadio;

    private JTextField resultField;

    private JTextField secondField;

    private JTextField thirdField;

    private JLabel resultLabel;

    private JLabel secondLabel;

    private JLabel thirdLabel;

    private JComboBox<ListItem> exportCombo;

    private JComboBox<ListItem> importCombo;

    private JComboBox<LengthUnit> fromUnitCombo;

    private JComboBox<LengthUnit> toUnitCombo;

    /**
     * Starts at 2, the value of JOptionPane.CANCEL_OPTION, and switches to JOptionPane.OK_OPTION
     * on any apply, commit or OK press, so getState tells the caller whether the dialog was used
     * or only closed.
     */
    private int state = 2;

    private JLabel fromUnitLabel;

    private JLabel toUnitLabel;

    private Action2 project;

    /**
     * Baseline passed to every setTransform call from apply; after each successful apply it is
     * replaced with a fresh project snapshot, so the next apply builds on the previous one.
     */
    private PropertyBag currentSnapshot;

    /**
     * Snapshot that resetTransform restores; it only moves forward when commit copies
     * currentSnapshot into it.
     */
    private PropertyBag savedSnapshot;

    private AppContext6 calculator;

    private DialogMode mode;

    /**
     * Escape goes through confirm, which resets to the saved snapshot before disposing, so
     * uncommitted temporary applies are rolled back.
     */
    ActionListener escListener = (event -> {
        confirm();
    });

    private JButton freeButton;

    private JButton okButton;

    /**
     * Filled once by the static initializer; entries serve as message keys, MigLayout constraints
     * and icon names.
     */
    private static final String[] strings;

    /**
     * Builds the panels in a fixed order, then calls updateVisibility and pack. The custom panel
     * must be built before the unit panel, because buildUnitPanel may call updateVisibility, which
     * reads customRadio. The calculator must not be null, since the transfer panel dereferences
     * it.
     */
    public TransformDialog(Window parent, Action2 project, AppContext6 calculator,
            DialogMode mode) {
        super(parent, mode == DialogMode.FREE ? Dialog.ModalityType.MODELESS
                : Dialog.ModalityType.APPLICATION_MODAL);
        this.mode = mode;
        if (mode == DialogMode.FREE) {
            setType(Window.Type.UTILITY);
        }
        this.calculator = calculator;
        // With a null project both snapshots stay null; apply and resetTransform then leave the
        // project alone and only update the dialog state.
        if (project != null) {
            this.project = project;
            currentSnapshot = project.createSnapshot();
            savedSnapshot = project.createSnapshot();
        }
        KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0);
        this.rootPane.registerKeyboardAction(escListener, escStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The title is prefixed with the project name and a separator only when both the project
        // and its name exist.
        setTitle((this.project != null && this.project.getName() != null
                ? this.project.getName() + strings[34]
                : "") + Messages.format(strings[27]));
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloser2(this));
        JPanel contentPanel = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[88]);
        contentPanel.setLayout(new MigLayout("", strings[50], strings[53]));
        contentPanel.add(buildPositionPanel(), strings[70]);
        contentPanel.add(buildCustomPanel(), strings[8]);
        contentPanel.add(buildBasePanel(), strings[20]);
        contentPanel.add(buildUnitPanel(), strings[13]);
        contentPanel.add(buildTransferPanel(), strings[82]);
        JPanel bouttonPanel = buildButtonPanel();
        getContentPane().add(bouttonPanel, strings[32]);
        // Runs before pack so that the hidden second, third and unit rows do not take up space in
        // the packed size.
        updateVisibility();
        pack();
    }

    /**
     * Holds the export and import item combos. The one matching a fixed EXPORT or IMPORT mode is
     * disabled so that direction cannot change. Both start on the calculator's default item; when
     * there is none, both are disabled and their selection is left as the combo created it.
     */
    private JPanel buildTransferPanel() {
        JPanel panel = new JPanel();
        JLabel transferLabel = new JLabel(strings[43]);
        transferLabel.setOpaque(true);
        LabelledBorder border = new LabelledBorder(transferLabel, panel,
                BorderFactory.createEtchedBorder());
        panel.setBorder(border);
        panel.setLayout(new MigLayout("", strings[62], strings[81]));
        JLabel exportLabel = new JLabel(Messages.format(strings[7]));
        panel.add(exportLabel, strings[38]);
        boolean fixedExport = (mode == DialogMode.EXPORT);
        boolean fixedImport = (mode == DialogMode.IMPORT);
        this.exportCombo = ImportDialog.createTypeCombo();
        this.exportCombo.setEnabled(!fixedExport);
        panel.add(this.exportCombo, strings[72]);
        JLabel importLabel = new JLabel(Messages.format(strings[76]));
        panel.add(importLabel, strings[65]);
        importCombo = ImportDialog.createTypeCombo();
        importCombo.setEnabled(!fixedImport);
        panel.add(importCombo, strings[26]);
        ListItem lt = calculator.getDefaultItem();
        if (lt != null) {
            setExportUnit(lt);
            setImportUnit(lt);
        } else {
            this.exportCombo.setEnabled(false);
            importCombo.setEnabled(false);
        }
        return panel;
    }

    /**
     * Builds up to four buttons whose labels depend on the mode. Reset and apply are shown only in
     * FREE mode. The buttons start disabled through setButtonsEnabled, so that call has to come
     * after freeButton and okButton exist.
     */
    private JPanel buildButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[39], strings[85]));
        String okMessage = Messages.format(
                mode == DialogMode.FREE ? strings[68] : strings[5]);
        // Runs confirm, the same path as Escape: revert to the saved snapshot and close.
        JButton cancelButton = new JButton(okMessage);
        if (mode != DialogMode.FREE) {
            cancelButton.setIcon(IconLoader.load(strings[51], strings[46], 16));
        }
        cancelButton.addActionListener(event -> {
            confirm();
        });
        panel.add(cancelButton, strings[47]);
        freeButton = new JButton(Messages.format(strings[29]));
        freeButton.setIcon(IconLoader.load(strings[40], strings[80], 16));
        freeButton.addActionListener(event -> {
            resetTransform();
        });
        freeButton.setVisible(mode == DialogMode.FREE);
        panel.add(freeButton, strings[9]);
        JButton applyButton = new JButton(Messages.format(strings[89]));
        applyButton.setIcon(IconLoader.load(strings[40], strings[56], 24));
        applyButton.addActionListener(event -> {
            applyChanges();
        });
        panel.add(applyButton, strings[90]);
        applyButton.setVisible(mode == DialogMode.FREE);
        String confirmMessage = Messages
                .format(mode == DialogMode.FREE ? strings[63] : strings[23]);
        okButton = new JButton(confirmMessage);
        okButton.setIcon(IconLoader.load(strings[40], strings[54], 16));
        // Marks the dialog as used. In FREE mode it also applies an identity transform against
        // currentSnapshot with the last flag false, the non-temporary form also used by cancel. A
        // failure is printed and the dialog still closes.
        okButton.addActionListener(event -> {
            try {
                state = JOptionPane.OK_OPTION;
                if (mode == DialogMode.FREE && project != null) {
                    this.project.setTransform(AngleMath.identity(), this.currentSnapshot, false, true,
                            false);
                }
            } catch (Exception e) {
                System.err.println(e.getMessage());
            }
            dispose();
        });
        panel.add(okButton, strings[69]);
        // Enter triggers the OK action anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);
        setButtonsEnabled(false);
        return panel;
    }

    private JPanel buildPositionPanel() {
        JPanel panel = new JPanel();
        String positionLabelText = strings[24];
        JLabel col = new JLabel(Messages.format(positionLabelText));
        col.setOpaque(true);
        panel.setToolTipText(Messages.format(positionLabelText + strings[60]));
        panel.setLayout(new MigLayout(strings[36], strings[61], strings[78]));
        // Only FREE mode lets the user edit the position; the other modes show a fixed origin.
        EditState positionEditState = mode == DialogMode.FREE
                ? EditState.ENABLED
                : EditState.READ_ONLY;
        this.positionInput = new PositionInput(new Messages(positionLabelText),
                true, BindingMode.POSITION3, positionEditState,
                null);
        loadPosition();
        panel.add(this.positionInput, strings[45]);
        return panel;
    }

    /**
     * Outside FREE mode it shows a new Point32. In FREE mode it takes the project's metadata
     * position, or a new Point32 when there is no project, and passes it through
     * calculator.convertPosition with the current selection before showing it.
     */
    private void loadPosition() {
        if (mode != DialogMode.FREE) {
            this.positionInput.setValue((Locatable) new Point32());
            return;
        }
        Point32 p = project == null ? new Point32()
                : project.getMetadata().getPosition();
        Point32 displayPosition = calculator.convertPosition(p.x, p.y, p.z,
                AppContext4.getInstance().getSelection());
        this.positionInput.setValue((Locatable) displayPosition);
    }

    /**
     * Builds the standard/custom source radios, which share a ButtonGroup so exactly one stays
     * selected, plus three unlabelled coordinate fields. The custom radio is selectable only in
     * FREE mode, so other modes always use the standard source.
     */
    private JPanel buildCustomPanel() {
        JPanel panel = new JPanel();
        String sourceLabelText = strings[84];
        JLabel sourceLabel = new JLabel(Messages.format(sourceLabelText));
        sourceLabel.setOpaque(true);
        LabelledBorder border = new LabelledBorder(sourceLabel, panel,
                BorderFactory.createEtchedBorder());
        panel.setBorder(border);
        panel.setLayout(new MigLayout("", strings[25], strings[2]));
        JRadioButton standardRadio = new JRadioButton(Messages.format(strings[75]));
        standardRadio.addActionListener(event -> {
            updateVisibility();
        });
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(standardRadio);
        standardRadio.setSelected(true);
        panel.add(standardRadio, strings[87]);
        this.customRadio = new JRadioButton(Messages.format(strings[10]));
        this.customRadio.addActionListener(event -> {
            updateVisibility();
        });
        this.customRadio.setEnabled(mode == DialogMode.FREE);
        buttonGroup.add(this.customRadio);
        // Selecting through setSelected fires no action event, so the initial label state is set
        // later by the constructor's updateVisibility call.
        this.customRadio.setSelected(false);
        panel.add(this.customRadio, strings[59]);
        this.customXLabel = new JLabel("");
        panel.add(this.customXLabel, strings[30]);
        this.customX = new JTextField("");
        panel.add(this.customX, strings[17]);
        this.customYLabel = new JLabel("");
        panel.add(this.customYLabel, strings[18]);
        this.customY = new JTextField("");
        panel.add(this.customY, strings[11]);
        this.customZLabel = new JLabel("");
        panel.add(this.customZLabel, strings[31]);
        this.customZ = new JTextField("");
        panel.add(this.customZ, strings[12]);
        return panel;
    }

    /**
     * Base point X/Y/Z fields. In EXPORT mode the title label and every component in the panel are
     * disabled, so readBaseValues then returns whatever the fields hold, which starts as empty
     * text and parses to zeros.
     */
    private JPanel buildBasePanel() {
        JPanel panel = new JPanel();
        String titleLabelText = strings[67];
        JLabel titleLabel = new JLabel(Messages.format(titleLabelText));
        titleLabel.setOpaque(true);
        LabelledBorder border = new LabelledBorder(titleLabel, panel,
                BorderFactory.createEtchedBorder());
        panel.setBorder(border);
        panel.setLayout(new MigLayout("", strings[4], strings[41]));
        JLabel xLabel = new JLabel(Messages.format(strings[86]));
        xLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(xLabel, strings[1]);
        JLabel yLabel = new JLabel(strings[49]);
        yLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(yLabel, strings[91]);
        panel.add(new JLabel(""), strings[3]);
        this.baseX = new JTextField();
        this.baseX.setText("");
        panel.add(this.baseX, strings[71]);
        panel.add(new JLabel(""), strings[74]);
        this.baseY = new JTextField();
        this.baseY.setText("");
        panel.add(this.baseY, strings[0]);
        panel.add(new JLabel(""), strings[44]);
        this.baseZ = new JTextField();
        this.baseZ.setText("");
        panel.add(this.baseZ, strings[58]);
        if (mode == DialogMode.EXPORT) {
            titleLabel.setEnabled(false);
            Binder.setEnabledTree(panel, false);
        }
        return panel;
    }

    /**
     * Builds the single, multi and unit radios with their result fields and the from/to unit
     * combos. Each radio re-runs updateVisibility, and each combo change recomputes the conversion
     * factor. EXPORT mode locks the source unit and IMPORT mode locks the target unit.
     */
    private JPanel buildUnitPanel() {
        JPanel panel = new JPanel();
        String smartLabelText = strings[33];
        JLabel smartLabel = new JLabel(Messages.format(smartLabelText));
        smartLabel.setOpaque(true);
        LabelledBorder border = new LabelledBorder(smartLabel, panel,
                BorderFactory.createEtchedBorder());
        panel.setBorder(border);
        panel.setLayout(new MigLayout("", strings[6], strings[2]));
        ButtonGroup buttonGroup = new ButtonGroup();
        this.singleRadio = new JRadioButton(Messages.format(strings[21]));
        this.singleRadio.addActionListener(event -> {
            updateVisibility();
        });
        this.singleRadio.setSelected(true);
        panel.add(this.singleRadio, strings[48]);
        buttonGroup.add(this.singleRadio);
        this.multiRadio = new JRadioButton(Messages.format(strings[14]));
        this.multiRadio.addActionListener(event -> {
            updateVisibility();
        });
        panel.add(this.multiRadio, strings[55]);
        buttonGroup.add(this.multiRadio);
        this.unitRadio = new JRadioButton(Messages.format(strings[83]));
        this.unitRadio.addActionListener(event -> {
            updateVisibility();
        });
        panel.add(this.unitRadio, strings[55]);
        buttonGroup.add(this.unitRadio);
        resultLabel = new JLabel(Messages.format(strings[37], ""));
        panel.add(resultLabel, strings[65]);
        this.resultField = new JTextField(strings[52]);
        panel.add(this.resultField, strings[79]);
        secondLabel = new JLabel(Messages.format(strings[37], ""));
        panel.add(secondLabel, strings[28]);
        this.secondField = new JTextField(strings[19]);
        panel.add(this.secondField, strings[66]);
        thirdLabel = new JLabel(Messages.format(strings[37], ""));
        panel.add(thirdLabel, strings[73]);
        this.thirdField = new JTextField(strings[19]);
        panel.add(this.thirdField, strings[15]);
        fromUnitLabel = new JLabel(Messages.format(strings[64]));
        panel.add(fromUnitLabel, strings[16]);
        this.fromUnitCombo = new JComboBox<>();
        this.fromUnitCombo
                .setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        this.fromUnitCombo.setSelectedItem(LengthUnit.METRE);
        this.fromUnitCombo.addActionListener(event -> {
            updateResult();
        });
        panel.add(this.fromUnitCombo, strings[35]);
        toUnitLabel = new JLabel(Messages.format(strings[22]));
        panel.add(toUnitLabel, strings[77]);
        this.toUnitCombo = new JComboBox<>();
        this.toUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        this.toUnitCombo.setSelectedItem(LengthUnit.METRE);
        this.toUnitCombo.addActionListener(event -> {
            updateResult();
        });
        fromUnitLabel.setEnabled(mode != DialogMode.EXPORT);
        fromUnitCombo.setEnabled(mode != DialogMode.EXPORT);
        toUnitLabel.setEnabled(mode != DialogMode.IMPORT);
        toUnitCombo.setEnabled(mode != DialogMode.IMPORT);
        panel.add(this.toUnitCombo, strings[57]);
        // Non-FREE modes are forced into unit conversion with the other scale choices disabled, so
        // the scale always comes from the unit combos.
        if (mode != DialogMode.FREE) {
            this.singleRadio.setEnabled(false);
            this.multiRadio.setEnabled(false);
            this.unitRadio.setSelected(true);
            updateVisibility();
        }
        return panel;
    }

    /**
     * Converts a quantity of 1.0 in the from unit into the to unit and writes the number into
     * resultField. computeResult later reads that text back as the scale, so in unit mode the
     * scale is the conversion factor between the two selected units.
     */
    private void updateResult() {
        LengthUnit from = (LengthUnit) fromUnitCombo.getSelectedItem();
        LengthUnit to = (LengthUnit) toUnitCombo.getSelectedItem();
        Quantity<LengthUnit> q = new Quantity<>(from, 1.0);
        Quantity<LengthUnit> converted = q.convertTo(to);
        this.resultField.setText(Double.toString(converted.doubleValue()));
    }

    /**
     * Syncs the scale widgets with the radios. Unit mode disables the result field, since
     * updateResult fills it, and shows the unit combos. Multi mode shows the second and third
     * fields. The result label uses a single-value text unless multi is selected.
     */
    private void updateVisibility() {
        boolean customSource = this.customRadio.isSelected();
        String suffix = customSource ? "" : "";
        this.customXLabel.setText(suffix + "");
        this.customYLabel.setText(suffix + "");
        this.customZLabel.setText(suffix + "");
        boolean multi = multiRadio.isSelected();
        boolean unit = unitRadio.isSelected();
        this.resultField.setEnabled(!unit);
        this.resultLabel.setEnabled(!unit);
        this.secondField.setVisible(multi);
        this.secondLabel.setVisible(multi);
        this.thirdField.setVisible(multi);
        this.thirdLabel.setVisible(multi);
        fromUnitLabel.setVisible(unit);
        fromUnitCombo.setVisible(unit);
        toUnitLabel.setVisible(unit);
        toUnitCombo.setVisible(unit);
        if (unit) {
            updateResult();
        }
        if (!multi) {
            this.resultLabel.setText(Messages.format(strings[42], ""));
            return;
        }
        this.resultLabel.setText(Messages.format(strings[37], ""));
    }

    /**
     * Registers with Document2 and centres on its frame before showing, and unregisters when
     * hidden, so key events reach only visible dialogs.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            Document2.getInstance().register(this);
            this.setLocationRelativeTo(Document2.getInstance().getFrame());
        } else {
            Document2.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    /**
     * Returns JOptionPane.OK_OPTION once the dialog has applied or confirmed anything, otherwise
     * the initial 2.
     */
    public int getState() {
        return state;
    }

    /**
     * Temporary apply behind the apply button: the change is shown and stacked, but the saved
     * snapshot is not moved.
     */
    protected void applyChanges() {
        apply(true);
    }

    /**
     * Sends an identity matrix with savedSnapshot and the last flag true, then makes the saved
     * snapshot current again, so later applies start from it. If setTransform throws, the error is
     * printed and the buttons keep their current enabled state.
     */
    protected void resetTransform() {
        try {
            Matrix42 m = new Matrix42();
            try {
                m.setIdentity();
                if (project != null) {
                    this.project.setTransform(m, this.savedSnapshot, false,
                            true, true);
                    this.currentSnapshot = this.savedSnapshot;
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            setButtonsEnabled(false);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }

    }

    /**
     * The reset button always follows the flag. The OK button follows it only in FREE mode, so in
     * the other modes OK stays enabled from the start.
     */
    private void setButtonsEnabled(boolean enabled) {
        freeButton.setEnabled(enabled);
        if (mode == DialogMode.FREE) {
            okButton.setEnabled(enabled);
        }
    }

    /**
     * Revert-and-close path used by Escape and the first button.
     */
    protected void confirm() {
        resetTransform();
        dispose();
    }

    /**
     * Non-temporary apply followed by close, so the change is committed before the window goes
     * away.
     */
    protected void cancel() {
        apply(false);
        dispose();
    }

    /**
     * Builds the matrix from the current inputs and applies it relative to currentSnapshot, with
     * the last flag set to temporary. It then snapshots again so the next apply stacks on this
     * one. A temporary apply enables reset and OK; a permanent one commits. With a custom source
     * the position field is reloaded, since the project position may have moved. Any failure is
     * printed and the dialog stays open.
     */
    private void apply(boolean temporary) {
        try {
            state = JOptionPane.OK_OPTION;
            if (project == null) {
                return;
            }
            // Built before the inner try, so a parse or conversion failure skips setTransform and
            // the snapshot update completely.
            Matrix42 m = buildOperation();
            try {
                this.project.setTransform(m, this.currentSnapshot, false, true,
                        temporary);
                this.currentSnapshot = this.project.createSnapshot();
                setButtonsEnabled(temporary);
                if (!temporary) {
                    commit();
                }
            } catch (Exception e) {
                throw wrapException(e);
            }
            if (this.customRadio.isSelected()) {
                loadPosition();
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Moves the reset target to the latest applied state, so a later reset or Escape no longer
     * undoes anything applied so far.
     */
    protected void commit() {
        this.savedSnapshot = this.currentSnapshot;
        state = JOptionPane.OK_OPTION;
        setButtonsEnabled(false);
    }

    /**
     * Collects every input in one call. The custom flag picks between the position and the custom
     * values, and the import and export items come from the transfer combos.
     */
    protected Matrix42 buildOperation() {
        return DefaultFilter.createTransform(customRadio.isSelected(), getPosition(),
                readValues(), readBaseValues(), computeResult(), calculator,
                getImportUnit(), getExportUnit());
    }

    protected Point32 getPosition() {
        return positionInput.getValue();
    }

    public void setValues(Vector3 result) {
        this.customX.setText(Double.toString(result.x));
        this.customY.setText(Double.toString(result.y));
        this.customZ.setText(Double.toString(result.z));
    }

    /**
     * Reads the custom source fields. A field that LengthUnit.parse returns null for counts as 0,
     * so empty fields give the origin.
     */
    public Vector3 readValues() {
        Vector3 result = new Vector3();
        Double x = LengthUnit.parse(customX.getText());
        result.x = x == null ? 0 : x;
        Double y = LengthUnit.parse(customY.getText());
        result.y = y == null ? 0 : y;
        Double z = LengthUnit.parse(customZ.getText());
        result.z = z == null ? 0 : z;
        return result;
    }

    public void setBaseValues(Vector3 result) {
        this.baseX.setText(Double.toString(result.x));
        this.baseY.setText(Double.toString(result.y));
        this.baseZ.setText(Double.toString(result.z));
    }

    /**
     * Same parsing as readValues but for the base point fields; unreadable entries become 0.
     */
    public Vector3 readBaseValues() {
        Vector3 result = new Vector3();
        Double x = LengthUnit.parse(this.baseX.getText());
        result.x = x == null ? 0 : x;
        Double y = LengthUnit.parse(this.baseY.getText());
        result.y = y == null ? 0 : y;
        Double z = LengthUnit.parse(this.baseZ.getText());
        result.z = z == null ? 0 : z;
        return result;
    }

    public ListItem getExportUnit() {
        return (ListItem) exportCombo.getSelectedItem();
    }

    public ListItem getImportUnit() {
        return (ListItem) importCombo.getSelectedItem();
    }

    public void setExportUnit(ListItem type) {
        this.exportCombo.setSelectedItem(type);
    }

    public void setImportUnit(ListItem type) {
        this.importCombo.setSelectedItem(type);
    }

    public LengthUnit getFromUnit() {
        return (LengthUnit) fromUnitCombo.getSelectedItem();
    }

    public LengthUnit getToUnit() {
        return (LengthUnit) toUnitCombo.getSelectedItem();
    }

    public void setFromUnit(LengthUnit unit) {
        this.fromUnitCombo.setSelectedItem(unit);
    }

    public void setToUnit(LengthUnit unit) {
        this.toUnitCombo.setSelectedItem(unit);
    }

    /**
     * Scale defaults to 1 rather than 0. In single mode all three axes take the value of
     * resultField. In multi mode Y and Z come from their own fields. For example, multi with "2",
     * "", "-3" gives (2, 1, -3). The vector is then converted for the current selection through
     * Account2.convert, and each component is made non-negative, so the example ends as absolute
     * values and a negative entry never mirrors an axis.
     */
    private Vector3 computeResult() {
        Double x = LengthUnit.parse(resultField.getText());
        Double y = x;
        if (x == null) {
            x = Double.valueOf(1);
        }
        // In single mode y is still the unparsed x, so an empty result field reaches the null
        // check below and also becomes 1.
        y = multiRadio.isSelected() ? LengthUnit.parse(secondField.getText()) : y;
        if (y == null) {
            y = Double.valueOf(1);
        }
        Double z = multiRadio.isSelected() ? LengthUnit.parse(thirdField.getText()) : y;
        if (z == null) {
            z = Double.valueOf(1);
        }
        Selection2 selectedPanel = AppContext4.getInstance().getSelection();
        Vector3 result = Account2.convert(new Vector3(x, y, z), selectedPanel, calculator);
        result.x = Math.abs(result.x);
        result.y = Math.abs(result.y);
        result.z = Math.abs(result.z);
        return result;
    }

    /**
     * Reports the event as handled whenever this dialog is the active window, so it takes priority
     * over other registered handlers while focused.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        return isActive();
    }

    // Decodes the packed string table: length-prefixed chunks, XOR-masked
    // with a per-part key and a seven-entry rotating mask.
    static {
        // Every slot is pre-filled with an empty string, so indices that are never decoded give ""
        // instead of null. offset starts at -1 and is stepped past each length character before a
        // chunk is read. After a chunk, the character at the new offset gives the next chunk's
        // length. When a part runs out, the loop switches once to the second part with its own key
        // and first length, and stops after that part ends.
        String[] decoded = new String[92];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 19;
        int offset = -1;
        int key = 99;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) {
                break;
            }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 119;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // Each character is XORed with key ^ mask, where the mask cycles every seven
                // positions. The same mask therefore applies at index 0, 7, 14 and so on within a
                // chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 13;
            offset = -1;
            key = 42;
            secondPart = true;
        }
        strings = decoded;
        // Read only after the table is assigned, since the static field initial value depends on
        // the decoded entries.
        defaultText = strings[37];
    }

    /**
     * Returns the same exception unchanged; callers throw its result so the failure reaches their
     * outer catch, where it is printed.
     */
    private static Exception wrapException(Exception e) {

        return e;
    }

}
