package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel implements ContextAware {
    private static final long serialVersionUID = 1L;

    private static String[] strings;
    private static final String[] texts;

    static {
        // Decodes the string table in two passes, each with its own key
        String[] decoded = new String[36];
        setStrings(new String[1]);
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u000e';
        int key = 80;
        boolean lastPart = false;
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 106;
                    case 1 -> 79;
                    case 2 -> 113;
                    case 3 -> 87;
                    case 4 -> 118;
                    case 5 -> 68;
                    default -> 87;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0005';
            pos = -1;
            key = 35;
            lastPart = true;
        }
        texts = decoded;
    }

    private static final Color redColor = Color.RED;
    private static final Color greenColor = Color.GREEN;
    private static final Color blueColor = Color.BLUE;

    private static final Color grayColor = Color.GRAY;
    private static final Border frameBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

    private static final Font normalFont = new Font(texts[14], Font.PLAIN, 11);
    private static final Font boldFont = new Font(texts[34], Font.BOLD, 11);

    private AppContext3 context = null;
    private EventHandler handler = AppContext2.getEventHandler();

    public EventHandler getHandler() {
        return handler;
    }

    public void setHandler(EventHandler handler) {
        this.handler = handler;
    }

    public JToggleButton getRedToggle() {
        return redToggle;
    }

    public JToggleButton getGreenToggle() {
        return greenToggle;
    }

    public JToggleButton getBlueToggle() {
        return blueToggle;
    }

    public void setContext(AppContext3 context) {
        this.context = context;
    }

    private JToggleButton redToggle;
    private JToggleButton greenToggle;
    private JToggleButton blueToggle;
    JComboBox<ListItem> itemCombo;
    private JButton iconButton;
    private JPanel buttonPanel;
    private JTextField redField;
    private JTextField greenField;
    private JTextField blueField;
    private JTextField extraField;
    private JPanel fieldPanel;
    private ModalDialog dialog;

    public JTextField getRedField() {
        return redField;
    }

    public JTextField getGreenField() {
        return greenField;
    }

    public JTextField getBlueField() {
        return blueField;
    }

    public JTextField getExtraField() {
        return extraField;
    }

    public void toggleRed() {
        if (redToggle.isEnabled()) {
            redToggle.setSelected(!redToggle.isSelected());
        }
    }

    public void toggleGreen() {
        if (greenToggle.isEnabled()) {
            greenToggle.setSelected(!greenToggle.isSelected());
        }
    }

    public void toggleBlue() {
        if (blueToggle.isEnabled()) {
            blueToggle.setSelected(!blueToggle.isSelected());
        }
    }

    public void setRedText(String text) {
        redToggle.setText(text);
    }

    public void setGreenText(String text) {
        greenToggle.setText(text);
    }

    public void setBlueText(String text) {
        blueToggle.setText(text);
    }

    public SettingsPanel(AppContext3 context) {
        try {
            this.context = context;
            setLayout(new MigLayout(texts[9], texts[32], texts[16]));
            setPreferredSize(new Dimension(465, 48));

            fieldPanel = new JPanel();
            fieldPanel.setLayout(new MigLayout(texts[1], texts[19], texts[24]));

            String buttonSize = texts[10];
            String xOffKey = texts[2];
            String xOnKey = texts[11];
            List redIcons = ButtonFactory.createIconList(xOffKey, xOnKey);
            redToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, redIcons, buttonSize, new Messages(texts[22], ""), 20, true);
            redToggle.addActionListener(e -> onToggle(redToggle));
            fieldPanel.add(redToggle, texts[5]);

            String yOffKey = texts[27];
            String yOnKey = texts[33];
            List greenIcons = ButtonFactory.createIconList(yOffKey, yOnKey);
            greenToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, greenIcons, buttonSize, new Messages(texts[26], ""), 20, true);
            greenToggle.addActionListener(e -> onToggle(greenToggle));
            fieldPanel.add(greenToggle, texts[29]);

            String zOffKey = texts[7];
            String zOnKey = texts[3];
            List blueIcons = ButtonFactory.createIconList(zOffKey, zOnKey);
            blueToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, blueIcons, buttonSize, new Messages(texts[26], ""), 20, true);
            blueToggle.addActionListener(e -> onToggle(blueToggle));
            fieldPanel.add(blueToggle, texts[18]);

            buttonPanel = new JPanel();
            add(buttonPanel, texts[25]);
            buttonPanel.setLayout(new MigLayout("", texts[6], texts[15]));

            String iconKey = texts[12];
            iconButton = new JButton();
            iconButton.addActionListener(e -> openDialog());
            iconButton.setIcon(IconLoader.loadIcon(iconKey, texts[21], 20));
            iconButton.setSelectedIcon(IconLoader.loadIcon(iconKey, texts[4], 20));
            iconButton.setRolloverIcon(IconLoader.loadIcon(iconKey, texts[8], 20));
            buttonPanel.add(iconButton, texts[17]);

            itemCombo = new JComboBox<>();
            itemCombo.setEditable(false);
            buttonPanel.add(itemCombo, texts[30]);
            itemCombo.setRenderer(new ItemRenderer());

            String zeroText = texts[28];
            try {
                redField = new JTextField(zeroText);
                styleField(redField);
                fieldPanel.add(redField, texts[23]);
                greenField = new JTextField(zeroText);
                styleField(greenField);
                fieldPanel.add(greenField, texts[20]);
                blueField = new JTextField(zeroText);
                styleField(blueField);
                fieldPanel.add(blueField, texts[35]);

                extraField = new JTextField();
                styleField(extraField);
                if (DebugFlags.isDebugEnabled()) {
                    fieldPanel.add(extraField, texts[0]);
                }
            } catch (Exception ex) {
                throw ex;
            }
            redField.setEditable(false);
            greenField.setEditable(false);
            blueField.setEditable(false);
            extraField.setEditable(false);

            add(fieldPanel, texts[31]);

            Document2.getInstance().addContextAware(this);
        } catch (Exception ex) {
            Log.LOGGER.error(ex);
        }
    }

    private void openDialog() {
        ToolWindow window = context.getContext().getToolWindow();
        String title = Messages.format(texts[13], new Object[0]);
        dialog = new ModalDialog(window, title, true);
        dialog.open();
        dialog = null;
    }

    private void styleField(JTextField field) {
        field.setFont(normalFont);
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setMargin(new Insets(20, 0, 0, 30));
        field.setBorder(new CompoundBorder(emptyBorder, frameBorder));
    }

    public void refresh() {
        if (context == null) return;
        TransformHandle handle = TransformHandle.getInstance();
        if (handle.isSnapping()) {
            redToggle.setSelected(false);
            greenToggle.setSelected(false);
            blueToggle.setSelected(false);
            redToggle.setEnabled(false);
            greenToggle.setEnabled(false);
            blueToggle.setEnabled(false);
        } else {
            redToggle.setSelected(handle.isConstrainedX());
            greenToggle.setSelected(handle.isConstrainedZ());
            blueToggle.setSelected(handle.isConstrainedY());
            applyFieldStyle(redField, redToggle.isSelected(), redColor);
            applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
            applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);

            redToggle.setEnabled(!(greenToggle.isSelected() && blueToggle.isSelected()));
            greenToggle.setEnabled(!(redToggle.isSelected() && blueToggle.isSelected()));
            blueToggle.setEnabled(!(redToggle.isSelected() && greenToggle.isSelected()));
        }
    }

    private void onToggle(JToggleButton button) {
        if (context == null) return;
        TransformHandle handle = TransformHandle.getInstance();
        if (handle.isSnapping()) {
            redToggle.setSelected(false);
            greenToggle.setSelected(false);
            blueToggle.setSelected(false);
            redToggle.setEnabled(false);
            greenToggle.setEnabled(false);
            blueToggle.setEnabled(false);
            handle.setConstrainedX(false);
            handle.setConstrainedY(false);
            handle.setConstrainedZ(false);
            return;
        }
        if (button == redToggle) {
            blueToggle.setEnabled(!(redToggle.isSelected() && greenToggle.isSelected()));
            greenToggle.setEnabled(!(redToggle.isSelected() && blueToggle.isSelected()));
            handle.setConstrainedX(redToggle.isSelected());
            applyFieldStyle(redField, redToggle.isSelected(), redColor);
        }
        if (button == greenToggle) {
            blueToggle.setEnabled(!(greenToggle.isSelected() && redToggle.isSelected()));
            redToggle.setEnabled(!(greenToggle.isSelected() && blueToggle.isSelected()));
            handle.setConstrainedZ(greenToggle.isSelected());
            applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
        }
        if (button == blueToggle) {
            redToggle.setEnabled(!(blueToggle.isSelected() && greenToggle.isSelected()));
            greenToggle.setEnabled(!(blueToggle.isSelected() && redToggle.isSelected()));
            handle.setConstrainedY(blueToggle.isSelected());
            applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);
        }
    }

    private void applyFieldStyle(JTextField field, boolean selected, Color color) {
        if (selected) {
            field.setFont(boldFont);
            field.setBorder(new CompoundBorder(emptyBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
        } else {
            field.setFont(normalFont);
            field.setBorder(new CompoundBorder(emptyBorder, frameBorder));
        }
    }

    public void populateCombo(Document2 document) {
        itemCombo.addActionListener(new ComboListener(this));
        ListItem[] items = loadItems();
        itemCombo.setModel(new DefaultComboBoxModel<>(items));
        int selectedIndex = 0;
        for (int i = 0; i < itemCombo.getItemCount(); i++) {
            ListItem item = itemCombo.getItemAt(i);
            ListItem parent = item.getOwner() != null ? item.getOwner().getCurrentItem() : null;
            if (parent != null && item.equals(parent)) {
                selectedIndex = i;
            }
        }
        itemCombo.setSelectedIndex(selectedIndex);
    }

    public void reloadItems() {
        ListItem[] newItems = loadItems();
        itemCombo.setModel(new DefaultComboBoxModel<>(newItems));
        if (dialog != null) {
            dialog.reload();
        }
        selectCurrent();
    }

    private ListItem[] loadItems() {
        ListItem[] items = AppContext4.getItems(true);
        if (CollectionUtil.isEmpty(items)) {
            return items;
        }
        return Arrays.stream(items)
                .filter(i -> !(i instanceof TrashableItem) || !((TrashableItem) i).isInTrash())
                .toArray(ListItem[]::new);
    }

    public void selectCurrent() {
        ListItem current = AppContext4.getInstance().getSelectedItem();
        int currentIndex = itemCombo.getSelectedIndex();
        for (int i = 0; i < itemCombo.getItemCount(); i++) {
            if (current.matches(itemCombo.getItemAt(i))) {
                if (currentIndex != i) {
                    itemCombo.setSelectedIndex(i);
                }
                break;
            }
        }
    }

    @Override
    public void onItemChanged(ModificationEvent event) {
        Item item = event.getItem();
        if (!(item instanceof TrashableItem)) return;
        TrashableItem trashItem = (TrashableItem) item;
        if (event.getType() != ModificationType.ITEM_MOVED_TO_OR_FROM_TRASH) return;

        DefaultComboBoxModel model = (DefaultComboBoxModel) itemCombo.getModel();
        if (model == null) return;
        if (trashItem.isInTrash()) {
            model.removeElement(trashItem);
            Account2 account = AppContext4.getActiveDocument();
            if (account == null) {
                return;
            }
            ListItem selectTarget = account.getCurrentItem();
            if (selectTarget == null) {
                selectTarget = account.getDefaultItem();
            }
            if (selectTarget != null) {
                for (int i = 0; i < itemCombo.getItemCount(); i++) {
                    if (selectTarget.matches(itemCombo.getItemAt(i))) {
                        itemCombo.setSelectedIndex(i);
                        break;
                    }
                }
            }
        } else {
            int index = model.getIndexOf(trashItem);
            if (index < 0) {
                model.addElement(trashItem);
            }
        }
    }

    public static void setStrings(String[] strings) {
        SettingsPanel.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
