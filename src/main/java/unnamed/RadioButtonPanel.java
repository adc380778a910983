/*
 * The class builds a Swing panel of radio buttons, each of which passes a type code and an
 * optional extra value to the application's selection handling. When readOnly is true, initialize
 * creates a ButtonGroup and builds a fixed button set through createButtons. Otherwise loadButtons
 * reads button lines from ClientInfo and stores each button's command, type code and extra value
 * in parallel lists that share one index. Clicks reach applyChoice through actionPerformed or
 * per-button lambdas, and updateSelection and updateVisibility then adjust selection, enabled
 * state and visibility. The preview panel and its item list are static, so every instance shares
 * them.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

public class RadioButtonPanel extends BasePanel implements ActionListener {
    private static final long serialVersionUID = 1L;

    /**
     * Assigned once at class load from entry 4 of the string table, the same entry updateSelection
     * checks to deactivate the preview.
     */
    private static final String selectionKey;

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Copied from the application in the constructor before initialize runs, and it decides which
     * of the two build paths initialize takes.
     */
    protected boolean readOnly = false;
    /**
     * Stays null until initialize runs with readOnly set or removeAll is called; createRadioButton
     * adds every button to it, so that method needs a non-null group.
     */
    @Nullable
    private ButtonGroup buttonGroup = null;
    /**
     * Set by createDefaultButton; selectDefault dereferences it, so createDefaultButton must run
     * first.
     */
    private JRadioButton defaultButton;
    /**
     * Filled only by loadButtons, with index i matching index i of commandNames, typeCodes and
     * extraValues. Buttons made by createRadioButton are not added here, so updateVisibility,
     * selectCommand, updateSelection and clearSelection act only on loaded buttons.
     */
    @Deprecated
    private List<JRadioButton> radioButtons = new ArrayList<>();
    /**
     * Static and assigned by addPreview; updateSelection dereferences it on its non-read-only
     * path.
     */
    private static PreviewPanel preview;
    /**
     * Static list that loadItems replaces with a new one on every call.
     */
    private static List<ButtonFactory> items;
    /**
     * The 72-entry text table filled by the static block; the rest of the class looks up its texts
     * by index into it.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[72];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char length = '\u0016';
        int offset = -1;
        int key = 52;
        boolean lastTable = false;
        // Slots the tables do not reach stay empty strings rather than null.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            offset++;
            // The pre-increment skips the length character, so the first entry starts at offset 0
            // and each later one starts just after its own length character.
            char[] array = data.substring(offset, offset + length).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the character's position within its entry, so
                // position 8 uses case 1 because 8 % 7 is 1.
                switch (i % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                // Each character is XORed with the key combined with the position's mask, so the
                // same character value maps differently at different positions.
                array[i] = (char) (array[i] ^ (key ^ mask));
                i++;
            } while (i < array.length);
            decoded[count++] = new String(array).intern();
            // Moves offset onto the next entry's length character; continue then skips it through
            // the offset++ at the top of the loop.
            if ((offset += length) < dataLength) {
                // each following entry starts with its own length
                length = data.charAt(offset);
                continue;
            }
            if (lastTable) {
                break;
            }
            // the second table is decoded with another key
            lastTable = true;
            data = "";
            dataLength = ""
                    .length();
            length = '\u0010';
            offset = -1;
            key = 57;
        }
        strings = decoded;
        selectionKey = strings[4];
    }

    public static PreviewPanel getPreview() {
        return preview;
    }

    public static List<ButtonFactory> getItems() {
        return items;
    }

    @Deprecated
    private List<String> commandNames = new ArrayList<>();
    @Deprecated
    private List<Integer> typeCodes = new ArrayList<>();
    @Deprecated
    private List<String> extraValues = new ArrayList<>();
    /**
     * Starts at entry 62, the default command used throughout; selectCommand never stores entry
     * 62, so afterwards it holds the last non-default command chosen.
     */
    public String selectedCommand = strings[62];

    RadioButtonPanel(AppContext7 app, int mode) {
        super(app, mode);
        // readOnly must be known before initialize, because initialize branches on it both to
        // create the group and to choose the build path.
        readOnly = getApp().isReadOnlyMode();
        initialize();
        setLayout(new PanelLayout(0));
    }

    /**
     * Sets the item creation mode before building. Any exception while building is logged and true
     * is still returned, so a partly built panel can remain.
     */
    @Override
    public final boolean initialize() {
        if (readOnly) {
            this.buttonGroup = new ButtonGroup();
        }
        getApp().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
        try {
            if (this.isReadOnly()) {
                Log.logger.info(strings[41]);
                createButtons();
            } else {
                loadButtons();
            }
        } catch (Exception ex) {
            Log.logger.error(strings[61]);
            Log.logger.error(ex.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Loads buttons from the button lines configured in {@link ClientInfo}.
     */
    @Deprecated
    private void loadButtons() {
        // Each configured line supplies command, label text, image base name and message key, then
        // an optional type code and an optional extra value; lines with fewer than four fields are
        // skipped.
        List<String> buttonConfig = (List<String>) ClientInfo.getInstance().getValue(strings[26]);
        for (String buttonLine : buttonConfig) {
            String[] buttonString = buttonLine.split("");
            if (buttonString == null || buttonString.length < 4) {
                continue;
            }
            String actionCommand = buttonString[0].trim();
            String text = buttonString[1].trim();
            String baseName = buttonString[2].trim();
            Messages messages = new Messages(null, buttonString[3].trim());
            // A line without a fifth field gets type code -1, while an unparsable fifth field
            // drops the whole line.
            int typeCode = -1;
            if (buttonString.length >= 5) {
                try {
                    typeCode = Integer.parseInt(buttonString[4].trim());
                } catch (Exception ex) {
                    continue;
                }
            }
            String extraValue = "";
            if (buttonString.length >= 6) {
                extraValue = buttonString[5].trim();
            }

            // Images are loaded before the 3202 check, so a preview line also loads them.
            List images = ButtonFactory.loadImages(baseName, baseName + strings[49], baseName + strings[69]);
            // Type code 3202 places the shared preview panel instead of a button and records
            // nothing in the parallel lists.
            if (typeCode == 3202) {
                addPreview();
                continue;
            }

            JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, images, getButtonStyle(),
                    text, null, messages, getIconSize());
            button.addActionListener(this);
            // The button starts selected only when its label text equals the default command
            // entry.
            button.setSelected(text.equals(strings[62]));
            // The button is recorded even when RFTAG is off and it is not placed, which keeps the
            // four lists index-aligned.
            radioButtons.add(button);
            if (typeCode == 3425) {
                if (FeatureFlag.RFTAG.isEnabled()) {
                    add(button);
                }
            } else {
                add(button);
            }
            commandNames.add(actionCommand);
            typeCodes.add(typeCode);
            extraValues.add(extraValue);
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Sources that are not radio buttons count as a selection; deselecting a radio button
        // activates the application's default command.
        boolean selected = true;
        Object source = ae.getSource();
        if (source instanceof JRadioButton) {
            selected = ((JRadioButton) source).isSelected();
        }
        if (selected) {
            String command = ae.getActionCommand();
            selectCommand(command);
        } else {
            getApp().activate(getApp().getDefaultCommand());
        }
    }

    @Override
    public void removeAll() {
        // A fresh group keeps buttons added after removal out of the old group's exclusivity and
        // makes buttonGroup non-null.
        this.buttonGroup = new ButtonGroup();
        super.removeAll();
    }

    private void createButtons() {
        // The call order sets the visual order; the default button is created first so
        // selectDefault can dereference it. Each add method checks readOnly, feature flags or
        // extended mode itself.
        createDefaultButton();
        selectDefault();
        addPrimaryOption();
        addSecondaryOption();
        addTertiaryOption();
        addQuaternaryOption();
        addSizeOption();
        addLayerOption();
        addAnchorOption();
        addStyleOption();
        addFilterOption();
        addVolumeOption();
        addSegmentOption();
        addMarkerOption();
        addFrameOption();
        addPreviewOption();
        addSpacingOption();
        addRftagOption();
        addResetOption();
        addExtendedOption();
        addTransformOption();
    }

    public void createDefaultButton() {
        // Type code 0 never matches in applyChoice's typeCode > 0 test, so the default choice is
        // never refused.
        defaultButton = createRadioButton(strings[57], strings[62], 0);
    }

    public void addPrimaryOption() {
        if (!readOnly) {
            createRadioButton(strings[16], strings[9], 3202);
        }
    }

    public void addSecondaryOption() {
        if (!readOnly) {
            createRadioButton(strings[32], strings[55], 3204);
        }
    }

    public void addTertiaryOption() {
        if (!readOnly) {
            createRadioButton(strings[11], strings[20], 3203);
        }
    }

    public void addQuaternaryOption() {
        createRadioButton(strings[60], strings[47], 3201);
    }

    public void addSizeOption() {
        createRadioButton(strings[1], strings[64], 3105, strings[18]);
    }

    public void addLayerOption() {
        if (!readOnly) {
            createRadioButton(strings[35], strings[21], 3105);
        }
    }

    public void addAnchorOption() {
        if (!readOnly) {
            createRadioButton(strings[54], strings[50], 3105, strings[48]);
        }
    }

    public void addStyleOption() {
        if (!readOnly) {
            createRadioButton(strings[39], strings[38], 3105, strings[33]);
        }
    }

    public void addFilterOption() {
        if (!readOnly) {
            createRadioButton(strings[42], strings[15], 3306);
        }
    }

    public void addVolumeOption() {
        if (!readOnly && FeatureFlag.VolumeObjectCreation.isEnabled()) {
            createRadioButton(strings[10], strings[36], 3430, strings[23]);
        }
    }

    public void addSegmentOption() {
        if (!readOnly) {
            createRadioButton(strings[17], strings[25], 3430, strings[31]);
        }
    }

    public void addMarkerOption() {
        if (!readOnly) {
            createRadioButton(strings[14], strings[37], 3430, strings[29]);
        }
    }

    public void addFrameOption() {
        if (!readOnly && FeatureFlag.VolumeObjectCreation.isEnabled()) {
            createRadioButton(strings[66], strings[27], 3413, strings[59]);
        }
    }

    public void addPreviewOption() {
        if (!readOnly && FeatureFlag.VolumeObjectCreation.isEnabled()) {
            createRadioButton(strings[65], strings[8], Sphere2.CLASS_ID);
        }
    }

    public void addSpacingOption() {
        if (!readOnly) {
            createRadioButton(strings[52], strings[58], 3424, strings[28]);
        }
    }

    public void addRftagOption() {
        if (!readOnly && FeatureFlag.RFTAG.isEnabled()) {
            createRadioButton(strings[67], strings[51], 3425, strings[7]);
        }
    }

    public void addResetOption() {
        createRadioButton(strings[63], strings[5], 1005);
    }

    public void addExtendedOption() {
        if (!readOnly && getApp().isExtendedMode()) {
            createRadioButton(strings[53], strings[46], Sphere2.CLASS_ID, strings[24]);
        }
    }

    public void addTransformOption() {
        if (getApp().isExtendedMode()) {
            createRadioButton(strings[6], strings[43], 1002);
        }
    }

    public void selectDefault() {
        defaultButton.setSelected(true);
    }

    @NonNull
    public JRadioButton createRadioButton(@NonNull String base, @NonNull String actionCommand,
                                          int typeCode) {
        // Delegates with a null extra value.
        return createRadioButton(base, actionCommand, typeCode, null);
    }

    @NonNull
    public JRadioButton createRadioButton(@NonNull String base, @NonNull String actionCommand,
                                          int typeCode, @Nullable String extraValue) {
        // The message key is entry 68 followed by the action command.
        Messages message = new Messages(strings[68] + actionCommand);
        List images = ButtonFactory.loadImages(
                base, base + strings[13], base + strings[34]);
        JRadioButton radioButton = ButtonFactory.createRadioButton(
                Messages.DEFAULT, images, getButtonStyle(), actionCommand,
                null,
                message, getIconSize());
        // The selected item is read at click time, not at creation. The result of applyChoice is
        // discarded, so a refused choice does not undo the selection here.
        radioButton.addActionListener((ActionEvent ae) -> {
            Item item = getApp().getSelectedItem();
            int summoningItemId = (item != null) ? item.getTypeCode() : -1;

            applyChoice(summoningItemId, typeCode, extraValue);
        });
        // The group makes the created buttons mutually exclusive.
        buttonGroup.add(radioButton);
        add(radioButton);
        return radioButton;
    }

    public void addPreview() {
        // loadItems must run before the PreviewPanel is built from items; with an icon size of 32
        // the preview is 56 by 40.
        int size = getIconSize();
        loadItems(Document2.getInstance().getVolumeIndex().getEntries());
        preview = new PreviewPanel(items,
                new Dimension(size + 24, size + 8));
        add(preview);
    }

    /**
     * An empty volume list yields one default item under the account's data directory; otherwise
     * each volume becomes an item whose file is the data directory resolved with the volume's
     * directory and then its name.
     */
    public void loadItems(List<VolumeEntry> volumes) {
        items = new ArrayList<>();
        Account2 account = AppContext5.getInstance().getCurrentAccount();
        Path share = AppContext.getInstance().getDataDirectory(account);
        if (volumes.isEmpty()) {
            addDefaultItem(share);
            return;
        }
        Account2 currentAccount = AppContext5.getInstance().getCurrentAccount();
        Path accountShare = AppContext.getInstance().getDataDirectory(currentAccount);
        for (VolumeEntry volume : volumes) {
            Path file = accountShare.resolve(volume.getDirectory()).resolve(volume.getName());
            ButtonFactory volumeItem = new ButtonFactory(new NamedKey(volume.getName()),
                    new Messages(strings[2]), "", file.toString(), getIconSize(), EditState.ENABLED, true,
                    JButton.class, null, null,
                    createAction());
            items.add(volumeItem);
        }
    }

    private void addDefaultItem(Path path) {
        // The item's file path is the data directory's string form followed by entry 3.
        ButtonFactory item = new ButtonFactory(new NamedKey(PathUtils.lookup(strings[40])),
                new Messages(strings[56]), "",
                path + strings[3], getIconSize(), EditState.ENABLED, true,
                JButton.class, null, null,
                createAction());
        items.add(item);
    }

    private Action createAction() {
        // Each item gets its own PanelAction bound to this panel.
        return new PanelAction(this, "");
    }

    @Override
    public boolean updateVisibility() {
        if (readOnly) {
            reload();
            return true;
        }
        for (JRadioButton button : radioButtons) {
            String command = button.getActionCommand();
            boolean visible = true;
            if (command.startsWith(strings[0])) {
                visible = FeatureFlag.CloudSegmentation.isEnabled();
            }
            if (command.startsWith(strings[12])) {
                visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[22])) {
                visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[30])) {
                visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[70])) {
                visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[71])) {
                visible = getApp().isExtendedMode();
            }
            if (command.startsWith(strings[19])) {
                visible = getApp().isExtendedMode();
            }
            button.setVisible(visible);
            button.setEnabled(visible);
        }
        return true;
    }

    /**
     * Selects the button whose action command equals the given
     * {@code actionCommand}. If applying the choice of that button fails,
     * the default command is selected instead.
     *
     * @param actionCommand the command to select.
     * @see #applyChoice(int, int, String)
     */
    @Deprecated
    public void selectCommand(String actionCommand) {
        // Because actionCommand is reassigned inside the loop after a failed application, later
        // buttons are compared against the default command, so a default button placed after the
        // failing one is applied too.
        Item item = getApp().getSelectedItem();
        int summoningItemId = (item != null) ? item.getTypeCode() : -1;
        for (int i = 0; i < radioButtons.size(); i++) {
            JRadioButton button = radioButtons.get(i);
            if (actionCommand.equals(button.getActionCommand())
                    && !applySelection(summoningItemId, i, button)) {
                actionCommand = strings[62];
            }
        }
        updateSelection(actionCommand);
        // Only non-default commands are remembered in selectedCommand.
        if (actionCommand != null) {
            if (!actionCommand.equals(strings[62])) {
                selectedCommand = actionCommand;
            }
        }
    }

    /**
     * Applies the stored type code and extra value of the button at {@code index}.
     */
    @Deprecated
    public boolean applySelection(int summoningItemId, int index, JRadioButton button) {
        // Relies on the index alignment that loadButtons keeps between radioButtons, typeCodes and
        // extraValues.
        int typeCode = typeCodes.get(index);
        String extraValue = extraValues.get(index);

        boolean success = applyChoice(summoningItemId, typeCode, extraValue
        );
        if (success) {
            button.setSelected(true);
        }
        return success;
    }

    /**
     * Processes the choice of a radio button.
     * @param summoningItemId the type code of the selected item, or -1 if none is selected.
     * @param typeCode the type code of the choice.
     * @param extraValue additional configuration information.
     * @return false if the choice has the selected item's type code, otherwise the result of
     * the application's selection handling.
     */
    public boolean applyChoice(int summoningItemId, int typeCode, String extraValue) {
        // With a selected item of type 3105, a choice of 3105 returns false; with no selection the
        // id is -1, so the same choice goes to handleSelection, and type codes of 0 or below are
        // never refused.
        if (typeCode > 0 && typeCode == summoningItemId) {
            return false;
        } else {
            return getApp().handleSelection(typeCode, extraValue);
        }
    }

    public void updateSelection(String actionCommand) {
        // The read-only path only reselects the default button when the default command arrives.
        if (readOnly) {
            if (strings[62].equals(actionCommand))
                selectDefault();
            return;
        }
        TransformHandle handle = TransformHandle.getInstance();
        // A cloud selection locks buttons while the transform handle is in translate or rotate
        // mode.
        boolean cloudSelection = (AppContext4.getSelection() != null);
        boolean multipleTransformations = false;
        boolean multipleScale = false;
        if (handle != null) {
            switch (handle.transformMode) {
                case TRANSLATE:
                    multipleTransformations = cloudSelection;
                    break;
                case ROTATE:
                    multipleScale = cloudSelection;
                    break;
                default:
                    break;
            }
        }
        // A null command returns only after the transform state is read, leaving buttons
        // unchanged.
        if (actionCommand == null)
            return;
        // All buttons stay enabled only when not editing, no transform lock applies and the
        // default command is chosen; otherwise only the active button and the default button stay
        // enabled.
        boolean openSelection = (!getApp().isEditing() && !multipleTransformations &&
                !multipleScale && actionCommand.equals(strings[62]));
        for (JRadioButton button : radioButtons) {
            button.setSelected(button.getActionCommand().equals(actionCommand));
            if (button.getActionCommand().equals(strings[62])) {
                button.setEnabled(true);
                continue;
            }
            button.setEnabled(openSelection || button.getActionCommand().equals(actionCommand));
        }
        // The preview is enabled on an open selection or when the command equals entry 44.
        preview.setEnabled((openSelection || actionCommand.equals(strings[44])));
        if (actionCommand.equals(strings[4])) {
            preview.setActive(false);
        }
    }

    @Deprecated
    public void clearSelection() {
        // Buttons with the entry 45 command are selected and keep their enabled state; all others
        // are deselected and enabled.
        for (JRadioButton button : radioButtons) {
            if (button.getActionCommand().equals(strings[45])) {
                button.setSelected(true);
                continue;
            }
            button.setSelected(false);
            button.setEnabled(true);
        }
    }

}
