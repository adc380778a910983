package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;
import unnamed.Booking.ViewMode;

/**
 * This class is responsible for providing a dialog that allows
 * for configuring item properties and behavior.
 */
public class ObjectEditorDialog extends BaseDialog {

    /**
     * Our editor for viewing the list of objects.
     */
    JTable table;

    /**
     * The panel used to place new entries.
     */
    private PlacementPanel placementPanel = null;

    /**
     * Our model for our data.
     */
    DefaultTableModel tableModel;

    /**
     * The item we wish to edit.
     */
    Booking item;

    /**
     * Our list of new items.
     */
    private List<Category> newItems = new ArrayList<Category>();

    /**
     * The binding for X-field.
     */
    private JTextField xValue = new JTextField();

    /**
     * The binding for Y-field.
     */
    private JTextField yValue = new JTextField();

    /**
     * The binding for Z-field.
     */
    private JTextField zValue = new JTextField();

    private JTextField zField = new JTextField();

    private JTextField yField = new JTextField();

    private JTextField xField = new JTextField();

    private JTextField nameField = new JTextField();

    private e.Coordinates position = new e.Coordinates();

    private final EventListenerList listeners2 = new EventListenerList();

    private ButtonGroup radioGroup = null;

    private JPanel settingsBody;

    JPanel positionPanel;

    /**
     * @return the items loaded.
     */
    public List<Booking> getItems() {
        return getDelegate(this).getBookings();
    }

    public JRadioButton getSelectedRadio() {
        Enumeration<AbstractButton> radioElements = radioGroup.getElements();
        while (radioElements.hasMoreElements()) {
            AbstractButton button = radioElements.nextElement();
            if (button.isSelected())
                return (JRadioButton) button;
        }

        return null;
    }

    public void addPositionListener(PositionListener positionListener) {
        PositionListener[] listeners = listeners2.getListeners(PositionListener.class);
        int i = 0;
        while (i < listeners.length) {
            if (listeners[i] == positionListener)
                return;
            i++;
        }

        listeners2.add(PositionListener.class, positionListener);
    }

    public void removePositionListener(PositionListener positionListener) {
        listeners2.remove(PositionListener.class, positionListener);
    }

    public PositionListener[] getPositionListeners() {
        return listeners2.getListeners(PositionListener.class);
    }

    /**
     * Initializes the object editor with a title, owner and item.
     *
     * @param title  the title of the dialog
     * @param arg    the editor that owns the dialog
     * @param item   the item to edit
     */
    public ObjectEditorDialog(String title, MainFrame4 arg, Booking item) {
        super(title, arg, (byte) 6);

        this.item = item;

        if (this.item == null) {
            e.Transform matrix = new e.Transform();
            matrix.setIdentity();

            ObjectEditorDialog self = this;
            this.item = new Booking(getDelegate(self).getOwner(), (self
                    .getItems() != null ? self.getItems().size()
                    : 0) + "", "", 0L, matrix);

            matrix = new e.Transform();
            matrix.setIdentity();

            this.item.setMatrix(matrix);
        }

        buildLayout();
    }

    @Override
    protected void buildMiddlePanel() {
        // create our body panel
        this.middlePanel = new TabPanel(this, (byte) 7);
        this.contentPanel.add(this.middlePanel, strings[49]);

        afterMiddlePanel();
    }

    /**
     * @see unnamed.BaseDialog#onAccept()
     */
    @Override
    protected void onAccept() {
        acceptButton.setName(strings[56]);

        if (item.getElements().isEmpty() && newItems.isEmpty()) {
            // ask whether to go on without any entries
            int result = JOptionPane.showConfirmDialog(this, strings[5], strings[50],
                    JOptionPane.YES_NO_OPTION);

            // verify
            if (result == JOptionPane.NO_OPTION)
                return;
        }

        // get our new values
        applyEdits();

        // save
        item.addEntries(newItems);

        if (getItems() == null || !getItems().contains(item)) {
            if (getItems() != null) {
                getDelegate(this).addBooking(item);
                // persist our properties
                if (getCurrentName() != null)
                    getDelegate(this).saveBooking(item);
            }
        } else
            getDelegate(this).saveBooking(item);

        this.setVisible(false);
    }

    /**
     * @see unnamed.BaseDialog#onCancel()
     */
    @Override
    protected void onCancel() {
        int result = JOptionPane.showConfirmDialog(this, strings[67], strings[20],
                JOptionPane.YES_NO_OPTION);

        if (result == JOptionPane.YES_OPTION)
            this.setVisible(false);
    }

    /**
     * Persists our edits to our item.
     */
    private void applyEdits() {
        // set name
        item.setName(nameField.getText());

        // get coord
        float x = Float.parseFloat(xField.getText());
        float y = Float.parseFloat(yField.getText());
        float z = Float.parseFloat(zField.getText());

        e.Coordinates coordinates = AppContext.getInstance().getCoordinateConverter()
                .toInternal(x, y, z, true);

        e.Point pointExt = new e.Point(coordinates);

        e.Transform matrix = new e.Transform();

        matrix.setIdentity();

        matrix.m03 = pointExt.x;
        matrix.m13 = pointExt.y;
        matrix.m23 = pointExt.z;

        item.setMatrix(matrix);

        for (Category laserAttr : item.getElements()) {
            laserAttr.getMatrix();

            laserAttr.refresh();
        }

        // set this project's view mode
        if (getSelectedRadio().getText() == strings[35]) {
            item.setViewMode(ViewMode.valueOf(strings[34]));
            if (getCurrentName() == null)
                return;
        }
        item.setViewMode(ViewMode.valueOf(strings[24]));
    }

    /**
     * Initializes the table listing the item's entries.
     * 
     * @param container the panel that will hold the table panel
     * @param panel the panel that will hold the table
     */
    public void buildTable(JPanel container, JPanel panel) {
        // create our panel
        container.add(panel, strings[15]);
        panel.setLayout(new MigLayout("", strings[23], strings[8]));
        // create our side borders
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[44],
                TitledBorder.CENTER, TitledBorder.TOP, null, null));

        // instantiate our scroll pane
        JScrollPane scrollPane = new JScrollPane();

        panel.add(scrollPane, strings[38]);

        Object[] defaultListItems = {
                strings[64],
                strings[30],
                strings[70],
                strings[58],
                strings[66],
                strings[0],
                strings[46], 
                strings[61] };

        // set our table and data
        tableModel = new NodeTableModel(this, null, defaultListItems);

        // load our items
        if (item.getElements().size() > 0) {
            for (Category layer : item.getElements()) {
                Category layer2 = layer;

                try {
                    addRow(layer2);
                } catch (Throwable e) {
                    System.out.println(e.toString());
                }
            }
        }

        table = new NodeTable(this, tableModel);

        scrollPane.setViewportView(table);

        table.addMouseListener(new TableRowMouseListener(this));
    }

    /**
     * Initializes the settings panel.
     * 
     * @param panel the panel that will hold the settings
     */
    public void buildSettingsPanel(JPanel panel) {
        panel.setLayout(new MigLayout("", strings[17], strings[12]));
        // create our side borders
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[19],
                TitledBorder.CENTER, TitledBorder.TOP, null, null));

        // create settings panel
        settingsBody = new JPanel();
        settingsBody.setLayout(new MigLayout("", strings[17], strings[12]));

        panel.add(settingsBody, strings[57]);

        // add our checkbox to toggle the panel
        final JCheckBox checkBox = new JCheckBox(strings[45]);
        panel.add(checkBox, strings[39]);
        checkBox.addActionListener(new CheckBoxPanelToggleListener(this, panel));

        positionPanel = new JPanel();
        positionPanel.setLayout(new MigLayout("", strings[17], strings[12]));

        buildNameField(settingsBody);
        buildPositionFields(positionPanel, true);
    }

    /**
     * Builds the name field for our item.
     */
    private void buildNameField(final JPanel panel) {
        // create a new label
        panel.add(new JLabel(strings[33]), strings[65]);

        nameField = new JTextField();

        nameField.setText(item.getName());

        panel.add(nameField, strings[55]);
        nameField.setColumns(10);
    }

    /**
     * Builds the fields for our item's coordinates.
     */
    private void buildPositionFields(final JPanel panel, boolean enabled) {
        JLabel positionLabel;
        positionLabel = new JLabel(strings[62]);
        positionLabel.setEnabled(enabled);

        // add our components
        panel.add(positionLabel, strings[36]);

        e.Transform m = item.getMatrix();
        e.Coordinates coords;
        coords = new e.Coordinates();
        Account2 converter = AppContext.getInstance().getCoordinateConverter();

        // convert our coords
        if (m != null)
            coords = converter.toDisplay(m.getM03(), m.getM13(), m.getM23(), true);

        this.position = new e.Coordinates(coords.x, coords.y, coords.z);

        // create x-field
        xField.setEnabled(enabled);
        panel.add(xField, strings[60]);
        xField.setColumns(10);
        xField.setText(position.x + "");

        Binder.bind(xField, event -> {
            // re-obtain
            position.x = Float.parseFloat(xField.getText());
            xValue.setText(FormUtil.format(position.x) + "");

            notifyPositionChanged();
        });

        // create y-field
        yField.setEnabled(enabled);
        panel.add(yField, strings[52]);
        yField.setColumns(10);
        yField.setText(position.y + "");

        Binder.bind(yField, event -> {
            // re-obtain
            position.y = Float.parseFloat(yField.getText());
            yValue.setText(FormUtil.format(position.y) + "");

            notifyPositionChanged();
        });

        // create z-field
        zField.setEnabled(enabled);
        panel.add(zField, strings[47]);
        zField.setColumns(10);
        zField.setText(position.z + "");

        Binder.bind(zField, event -> {
            // re-obtain
            position.z = Float.parseFloat(zField.getText());
            zValue.setText(FormUtil.format(position.z) + "");

            notifyPositionChanged();
        });

        // Radio-buttons
        JLabel modeLabel;
        modeLabel = new JLabel(strings[53]);
        modeLabel.setEnabled(enabled);

        panel.add(modeLabel, strings[18]);

        JRadioButton optSeqView = new JRadioButton(strings[22]);
        JRadioButton optInternalView = new JRadioButton(strings[40]);

        // set our default mode
        if (item.getViewMode() == ViewMode.Sequenceur_Camera) {
            optInternalView.setSelected(true);

            if (getCurrentName() != null)
                optSeqView.setSelected(true);
        } else
            optSeqView.setSelected(true);

        radioGroup = new ButtonGroup();
        radioGroup.add(optSeqView);
        radioGroup.add(optInternalView);

        optSeqView.setEnabled(enabled);
        optInternalView.setEnabled(enabled);

        panel.add(optSeqView, strings[1]);
        panel.add(optInternalView, strings[59]);
    }

    /**
     * Used to create our 'editor' panel.
     * 
     * @param pnlEast the panel that will hold the editor
     * @param panel a second panel, not used here
     */
    public void buildEditorPanel(final JPanel pnlEast, final JPanel panel) {
        // create the panel that holds our layer settings
        JPanel body = new JPanel();
        body.setLayout(new MigLayout("", strings[17], strings[12]));
        pnlEast.add(body, strings[18]);

        // now, create our placement panel
        placementPanel = new PlacementPanel(this, new Category(item));

        // now, add our listener
        addPositionListener(placementPanel);

        // add our other listener
        addListener(placementPanel);

        EventBus2.register(placementPanel);

        // add our node settings
        body.add(placementPanel, strings[36]);

        buildAddButton(body);
    }

    /**
     * Appends a listener to the Add button.
     */
    private void buildAddButton(JPanel panel) {
        JButton btnAdd = new JButton(strings[10]);

        btnAdd.addActionListener(event -> {
            Category layer = new Category(item);

            // apply new values from our panel
            placementPanel.apply(layer);

            // number our layer by its row
            layer.setNumber("" + (tableModel.getRowCount() + 1));

            addRow(layer);

            // add to new list
            newItems.add(layer);
        });

        // add to panel
        panel.add(btnAdd, strings[51]);
    }

    /**
     * Adds a new row to our data model for our table.
     * 
     * @param layer the layer to add
     */
    private void addRow(Category layer) {
        // get the data from this layer
        String[] columns = { layer.getNumber(), layer.getName(),
                layer.getGroup().getLabel(), layer.getTarget().getTitle(),
                layer.getTarget() != null ? FormUtil.format(layer
                        .getTarget().getValue()) : "", layer.getState().getDescription(),
                layer.getDescription(),
                layer.getNote() != null ? layer.getNote() : "" };

        tableModel.addRow(columns);
    }

    @Override
    public String buildTitle() {
        StringBuilder builder = new StringBuilder();
        String name = strings[69];

        builder.append(strings[29]);

        builder.append(strings[16]);

        builder.append(name != null ? strings[9]
                + name + strings[6] : "");

        builder.append(strings[31]);
        builder.append(strings[14]);
        builder.append(strings[32]);
        builder.append(strings[7]);

        builder.append(strings[63]);
        builder.append(strings[48]);
        builder.append(strings[11]);
        builder.append(strings[28]);
        builder.append(strings[2]);

        builder.append(strings[4]);
        builder.append(strings[21]);
        builder.append(strings[28]);

        builder.append(strings[42]);
        builder.append(strings[13]);
        builder.append(strings[41]);
        builder.append(strings[28]);
        builder.append(strings[3]);

        builder.append(strings[27]);
        builder.append(strings[28]);
        builder.append(strings[54]);
        builder.append(strings[43]);
        builder.append(strings[28]);

        builder.append(strings[37]);
        builder.append(strings[26]);

        if (getCurrentName() != null)
            Token.clear(new Token[2]);

        return builder.toString();
    }

    /**
     * Notifies our listeners about whenever a position change was made via
     * our editors.
     */
    private void notifyPositionChanged() {
        EventPayload args = new EventPayload();

        // attach our position
        args.setProperty(strings[25], position);

        for (PositionListener positionListener : getPositionListeners())
            positionListener.positionChanged(args);
    }

    private void notifyPositionIfSelected() {
        if (getListeners() == null ||
                getListeners().length == 0)
            return;

        EventPayload args = new EventPayload();

        // attach our position
        args.setProperty(strings[68], position);

        for (PositionListener positionListener : getPositionListeners())
            positionListener.positionChanged(args);
    }

    /**
     * @return the delegate of the object.
     */
    static Project getDelegate(ObjectEditorDialog oi) {
        return oi.manager;
    }

    private static String currentName;

    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[71];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\n';
        int pos = -1;
        setCurrentName(null);
        int key = 64;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            // the rest of the table comes from a second literal
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            key = 25;
            lastPart = true;
        }
        strings = decoded;
    }

    public static void setCurrentName(String name) {
        currentName = name;
    }

    public static String getCurrentName() {
        return currentName;
    }
}
