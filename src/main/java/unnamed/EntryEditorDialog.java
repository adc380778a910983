/*
 * Keeps an editable list of view animations (an EntryGroup) for each scene object and shows the
 * list for one object at a time in a modeless dialog, with a table, Apply, Save, New and
 * label-toggle controls. show() gets the singleton, closes any open session through confirmClose,
 * and buildContent finds or creates the group for the object and rebuilds every component. Edits
 * mark the dialog unsaved and disable Apply. Save commits and snapshots the animations; Apply
 * turns the group into a Booking and starts the dispatcher. Scene, view and notification callbacks
 * keep group matrices in step with object transforms and drop groups whose objects go away, and
 * almost every change rewrites the entries file.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Account;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog is also an overlay painter (drawOverlay), a context-menu source (buildMenuItems) and
 * a listener for app, scene and booking events. Most instance methods read current, table or
 * statusLabel, so they expect buildContent to have run first.
 */
public class EntryEditorDialog extends JDialog implements KeyFilter, Joiner, AppListener, @NonNull Notifiable, SceneListener,
    ItemListener3
{
    /**
     * These three hold the same table entries used as component names: strings[0x1F] names the
     * object combo, strings[0x18] is the name setEnabledRecursive always enables, and
     * strings[0x15] names the save button.
     */
    private static final String comboName;
    private static final String enableName;
    private static final String saveButtonName;
    /**
     * The lazily created singleton from getInstance; reusing it keeps entries, and with it every
     * object's group, across show() calls.
     */
    private static EntryEditorDialog instance;
    /**
     * The decoded string table with 0x3A slots, indexed throughout for message keys, layout
     * constraints, component names, icon names and the output path format.
     */
    private static final String[] strings;
    private static final String fontName;
    private static final long serialVersionUID = 1L;
    /**
     * Mirrors the last value passed to setVisible through showDialog or hideDialog;
     * toggleVisibility, isOverlayVisible and removeEntry read it instead of querying the window.
     */
    private boolean visible = false;
    private DefaultTableModel tableModel;
    private static final String[] columnNames;
    private JTable table;
    private JScrollPane scrollPane;
    private final Map<Container2, Booking> modelByObject = new HashMap<>();
    /**
     * Index of the Boolean enable column in the rows from buildRows; the table-model listener
     * reacts only to edits in this column.
     */
    int checkColumn = 2;
    /**
     * The object being edited. selectObject keeps its selected flag set and clears the flag on the
     * object it replaces.
     */
    private Container2 target;
    /**
     * The group for target. It is null until the first buildContent, and removeEntry sets it back
     * to null when it deletes the displayed group while the dialog is visible.
     */
    EntryGroup current;
    /**
     * One group per object, written out whole by saveToFile; buildContent appends a group when
     * none matches the object.
     */
    private List<EntryGroup> entries;
    /**
     * True while there are unsaved edits. confirmClose asks before discarding them, and
     * setEnabledRecursive uses it for the component named strings[0x23].
     */
    private boolean saveEnabled = false;
    /**
     * Flipped by the toggle button; drawOverlay paints only while it is true, and addToggleButton
     * reads it to choose the button's texts.
     */
    private boolean longLabels = true;
    private JButton saveButton;
    private JButton applyButton;
    /**
     * Initial row data handed to the table model in buildContent; refreshTable later replaces the
     * model's data directly.
     */
    private Object[][] rows;
    /**
     * Bound to Escape in registerEscapeKey, so pressing Escape runs the same confirmClose path as
     * other close requests.
     */
    private transient ActionListener escapeAction = this::onEscape;
    /**
     * Copies of the animations taken at the last backupItems call; confirmClose puts them back
     * when edits are discarded.
     */
    private List<ViewAnimation> backup;
    private JLabel statusLabel;
    private JPanel buttonPanel;

    static
    {
        // Decodes the string table: two encoded blocks, each split into length-prefixed chunks
        String[] obj = new String[0x3A];
        // Index of the next free slot in obj; each decoded chunk fills the next slot in order
        // across both blocks.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk of the current block. Each later length is read from the
        // character that follows the previous chunk.
        char chunkLength = '!';
        int pos = -1;
        // XOR key for the first block; the second block switches to 105.
        int key = 92;
        boolean secondPart = false;
        java.util.Arrays.fill(obj, "");
        while (true)
        {
            // Stops when the current block holds no data.
            if (dataLength == 0) { break; }
            // pos starts at -1, or on a length character, so this step moves it to the first
            // character of the chunk. For a 3-character first chunk, characters 0 to 2 are read,
            // pos becomes 3 (the next length), and the next chunk starts at 4.
            pos++;
            char ac[] = data.substring(pos, pos + chunkLength).toCharArray();
            int i1 = ac.length;
            int j1 = 0;
            do
            {
                // Each character is XORed with key ^ one of seven fixed characters, chosen by
                // position mod 7, so positions 0, 7 and 14 share the same mask.
                char c1 = switch (j1 % 7)
                {
                    case 0 -> '?';
                    case 1 -> '[';
                    case 2 -> '\026';
                    case 3 -> '4';
                    case 4 -> '\'';
                    case 5 -> '\005';
                    default -> '\r';
                };
                ac[j1] = (char) (ac[j1] ^ (key ^ c1));
                j1++;
            } while (j1 < i1);
            // Interning makes equal decoded strings share one instance.
            obj[count++] = new String(ac).intern();
            // If characters remain after this chunk, the one at pos gives the next chunk's length
            // and the loop continues in the same block.
            if ((pos += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the second block's last chunk, decoding is complete.
            if (secondPart)
            {
                break;
            }
            // Switches to the second block, with its own first-chunk length and key; pos is reset
            // to -1 so the next increment lands on 0.
            secondPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '"';
            pos = -1;
            key = 105;
        }
        strings = obj;
        // Named aliases for some table entries; the same indices are also read directly elsewhere,
        // for example strings[0x37] as the bold font family.
        fontName = strings[0x37];
        enableName = strings[0x18];
        comboName = strings[0x1F];
        saveButtonName = strings[0x15];
        // Three column headings, matching the three values per row that buildRows produces.
        columnNames = new String[]{
            Messages.format(strings[0x20], new Object[0]),
            Messages.format(strings[0x39], new Object[0]),
            Messages.format(strings[0x35], new Object[0])
        };
    }

    public EntryEditorDialog(Window parent)
    {
        // The dialog is created application-modal, but setModal(false) then makes it modeless, so
        // the main frame stays usable while it is open.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        entries = new ArrayList<EntryGroup>();
        setLocationRelativeTo(parent);
        setModal(false);
        // Closing from the title bar does nothing by default; the listener installed by
        // addWindowHandler receives the window event instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowHandler();
        registerEscapeKey();
        // This registration, together with registerListeners, is what routes app, scene and
        // booking events to this instance.
        AppContext.getInstance().addAppListener((AppListener) this);
        registerListeners();
    }

    public static EntryEditorDialog getInstance()
    {
        // The first call creates the dialog with the application frame as its owner; later calls
        // return the same object.
        if (instance == null)
        {
            instance = new EntryEditorDialog(AppContext.getInstance().getFrame());
        }
        return instance;
    }

    /**
     * Opens the editor for obj. Without a MainFrame4 instance it only shows a warning and returns.
     */
    public static void show(@Nullable Container2 obj)
    {
        int ai[] = EntryGroup.flags();
        if (MainFrame4.getInstance() == null)
        {
            JFrame owner = AppContext.getInstance().getFrame();
            JOptionPane.showMessageDialog(owner,
                Messages.format(strings[0x2C], new Object[0]),
                Messages.format(strings[0x26], new Object[0]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        EntryEditorDialog dialog = getInstance();
        // If a session is already showing, a running dispatcher timer window is stopped and
        // closed, and confirmClose may prompt about unsaved edits before the dialog is rebuilt.
        if (dialog.isShowing())
        {
            Dispatcher2 dispatcher = MainFrame4.getInstance().getDispatcher();
            if (dispatcher.getTimerWindow().isShowing())
            {
                dispatcher.stop();
                dispatcher.getTimerWindow().dispose();
            }
            dialog.confirmClose();
        }
        // A null obj skips building and goes straight to the error log; when flags() returns
        // non-null, a successful build returns before it.
        if (obj != null)
        {
            dialog.buildContent(obj);
            if (ai != null)
            {
                return;
            }
        }
        Log.LOGGER.error(strings[5]);
    }

    /**
     * Moves the selected flag from the previous target to obj. A DataSet target is also set to
     * displayed and has its display refreshed.
     */
    private void selectObject(Container2 obj)
    {
        if (target != null)
        {
            target.setSelected(false);
        }
        target = obj;
        if (target != null)
        {
            target.setSelected(true);
        }
        Container2 container = target;
        if (container instanceof DataSet)
        {
            DataSet ds = (DataSet) container;
            ds.setDisplayed(true, true);
            ds.updateDisplay();
        }
    }

    /**
     * Rebuilds the whole content pane for obj each time it is called, so components and listeners
     * from an earlier session are replaced, not reused.
     */
    private void buildContent(@NonNull Container2 obj)
    {
        setTitle(Messages.format(strings[56], new Object[0]));
        JPanel mainPanel = new JPanel(new BorderLayout());
        MigLayout builder = new MigLayout(
            strings[0x12], strings[0x2A], strings[0x21]);
        int ai[] = EntryGroup.flags();
        JPanel altationPanel = new JPanel(builder);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        int ai1[] = ai;
        selectObject(obj);
        current = null;
        Iterator iterator = entries.iterator();
        // When flags() returns non-null, this loop walks entries and stops at the first group
        // whose target equals obj. The comparison uses equals, while findEntry compares by
        // identity.
        boolean loop = ai1 != null;
        while (true)
        {
            if (loop)
            {
                if (iterator.hasNext())
                {
                    loop = false;
                    continue;
                }
            } else
            {
                EntryGroup entryGroup = (EntryGroup) iterator.next();
                Container2 container = entryGroup.getTarget();
                if (!target.equals(container))
                {
                    loop = true;
                    continue;
                }
                current = entryGroup;
                if (ai1 == null)
                {
                    loop = true;
                    continue;
                }
            }
            break;
        }
        // No existing group: a new one starts with a single empty animation and the target's
        // properties, so a new table always has one row.
        if (current == null)
        {
            current = new EntryGroup();
            current.append(new ViewAnimation());
            current.setTarget(target);
            current.setProperties(target.getProperties());
            entries.add(current);
        }
        rows = buildRows(current);
        tableModel = createTableModel(rows);
        table = new JTable(tableModel);
        // Rows map one-to-one, in order, to the group's animations, so the edited row index also
        // indexes the animation whose enabled flag is toggled.
        tableModel.addTableModelListener(e ->
        {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == checkColumn)
            {
                Boolean selected = (Boolean) tableModel.getValueAt(row, column);
                ViewAnimation place = current.get(row);
                if (place != null)
                {
                    place.setEnabled(selected.booleanValue());
                    AppContext.getInstance().repaintViews();
                }
            }
        });
        // Repaints on selection change because drawOverlay passes the selected row to the group's
        // draw call.
        table.getSelectionModel().addListSelectionListener(e -> AppContext.getInstance().repaintViews());
        // The save button has to exist before createStatusLabel and buttonPanel.add use it.
        // addResetButton creates applyButton before setupTable runs.
        createSaveButton();
        // Components are added to the MigLayout panel in this order, each with a constraint string
        // from the table.
        addTitleLabel(altationPanel, strings[43]);
        // The combo gets a one-element list, so addObjectCombo leaves it disabled.
        List lobjs = new ArrayList();
        lobjs.add(obj);
        addObjectCombo(altationPanel, strings[27], lobjs);
        addResetButton(altationPanel, strings[49]);
        setupTable(table, altationPanel, strings[6]);
        addNewButton(altationPanel, strings[34]);
        addToggleButton(altationPanel, strings[4]);
        createStatusLabel();
        buttonPanel.add(saveButton);
        TitledBorder border = Binder.createTitledBorder(strings[12], Color.GRAY, 2, new Font(strings[0x37], 1, 14));
        altationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10), border));
        mainPanel.add(altationPanel);
        mainPanel.add(buttonPanel, strings[2]);
        setContentPane(mainPanel);
        // After pack, the packed size becomes the minimum size, so the user can enlarge the dialog
        // but not shrink it below its content.
        pack();
        setMinimumSize(getSize());
        // Shows the dialog when visible is false. dispose, reached through confirmClose, clears
        // visible, so a rebuilt session is normally shown.
        toggleVisibility();
        AppContext.getInstance().repaintViews();
    }

    private void addToggleButton(JPanel panel, String position)
    {
        final Messages tip = new Messages(strings[29]);
        // The two texts are fixed when the button is built; toggling longLabels later changes only
        // the overlay, not these texts.
        String text1 = longLabels ? strings[0x2E] : strings[13];
        String text2 = (!longLabels) ? strings[0] : strings[0x27];
        List textList = ButtonFactory.listOf(text1, text2, text2, text1);
        JToggleButton toggleButton = ButtonFactory.createToggleButton(
            Messages.NONE, textList, "", null, null, tip,
            32);
        toggleButton.setName(strings[0x13]);
        toggleButton.addActionListener(e ->
        {
            longLabels = !longLabels;
            AppContext.getInstance().repaintViews();
        });
        panel.add(toggleButton, position);
    }

    private void createStatusLabel()
    {
        statusLabel = new JLabel();
        Font labelFont = statusLabel.getFont();
        // Style 3 is Font.BOLD | Font.ITALIC.
        statusLabel.setFont(labelFont.deriveFont(3, 12.0F));
        // The initial status comes from the current group, so a new group whose single animation
        // has no matrix starts as invalid.
        boolean initialStatus = isAllValid();
        updateStatus(initialStatus);
        buttonPanel.add(statusLabel);
    }

    private DefaultTableModel createTableModel(Object[][] data)
    {
        return new EntryTableModel(this, data, columnNames);
    }

    private void createSaveButton()
    {
        saveButton = new JButton(Messages.format(strings[0x16], new Object[0]));
        saveButton.setName(strings[0x15]);
        // Starts disabled; only edit paths call setSaveEnabled(true).
        saveButton.setEnabled(false);
        saveButton.addActionListener(e -> saveChanges());
    }

    private void refreshTable()
    {
        // setDataVector makes the JTable rebuild its columns, so the column width is set again
        // afterwards. Each refresh also rewrites the entries file.
        tableModel.setDataVector(buildRows(current), columnNames);
        resizeTable(table, scrollPane);
        setColumnWidths();
        saveToFile();
    }

    private void setColumnWidths()
    {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
    }

    /**
     * Builds one row per animation: a label made from strings[0xB] plus the 1-based position, the
     * group's label for that index, and the Boolean enabled flag. A group of 3 animations gives a
     * 3×3 array with suffixes 1, 2 and 3.
     */
    private static Object[][] buildRows(@NonNull EntryGroup current)
    {
        int ai[] = EntryGroup.flags();
        int tr = current.size();
        Object[][] rows = new Object[tr][3];
        int j = 0;
        // When flags() returns non-null, the loop alternates a bounds check with filling row j, so
        // it stops after row size()-1.
        boolean loop = ai != null;
        while (true)
        {
            if (loop)
            {
                if (j >= tr)
                {
                    break;
                }
                loop = false;
                continue;
            }
            ViewAnimation place = current.get(j);
            int k = 0;
            rows[j][k++] = strings[0xB] + (j + 1);
            rows[j][k++] = current.getLabel(j);
            rows[j][k++] = place.isEnabled();
            j++;
            loop = true;
        }
        return rows;
    }

    /**
     * Saves the session. It commits the manipulator's undo stack if there is one, clears the
     * selection and releases the manipulator, snapshots the animations (which also writes the
     * file), clears the unsaved state, and enables Apply only when every animation is valid.
     */
    private void saveChanges()
    {
        TransformHandle manipulator = TransformHandle.getInstance();
        PropertyBag stack = (manipulator != null) ? manipulator.getUndoStack() : null;
        if (stack != null)
        {
            stack.commit();
        }
        Selection selection = Selection.getInstance();
        selection.clear();
        AppContext.getInstance().fireAction(ItemAction.RELEASE_MANIPULATOR, null);
        backupItems();
        setSaveEnabled(false);
        applyButton.setEnabled(isAllValid());
    }

    /**
     * True only when every animation in the current group has a matrix and reports itself valid;
     * an empty group counts as valid.
     */
    private boolean isAllValid()
    {
        int aexternal[] = EntryGroup.flags();
        List entrylist = current.getAnimations();
        boolean result = true;
        Iterator iterator = entrylist.iterator();
        boolean loop = aexternal != null;
        ViewAnimation animation;
        while (true)
        {
            if (loop)
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                loop = false;
                continue;
            }
            animation = (ViewAnimation) iterator.next();
            if (!animation.hasMatrix() || !animation.isValid())
            {
                result = false;
            }
            loop = true;
        }
        return result;
    }

    private void updateStatus(boolean allValid)
    {
        int aexternal[] = EntryGroup.flags();
        // Valid shows a green message with the strings[50] icon. Otherwise the label shows white
        // text with the strings[3] icon. When flags() returns non-null, the valid branch returns
        // early, so the invalid styling does not overwrite it.
        if (allValid)
        {
            Icon icon = IconLoader.getIcon(ButtonFactory.ICON_FOLDER, strings[50], 16);
            statusLabel.setIcon(icon);
            statusLabel.setText(Messages.format(strings[23], new Object[0]));
            statusLabel.setForeground(Color.GREEN);
            if (aexternal != null)
            {
                buttonPanel.revalidate();
                buttonPanel.repaint();
                return;
            }
        }
        Icon icon = IconLoader.getIcon(ButtonFactory.ICON_FOLDER, strings[3], 16);
        statusLabel.setIcon(icon);
        statusLabel.setText(Messages.format(strings[36], new Object[0]));
        statusLabel.setForeground(Color.WHITE);
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    private void backupItems()
    {
        backup = new ArrayList<>();
        // Each animation is copied, so later edits to the group's animations do not change the
        // snapshot.
        current.getAnimations().forEach(animation -> backup.add(animation.copy()));
        saveToFile();
    }

    private void restoreItems()
    {
        // Without an earlier backupItems call there is nothing to restore, and the group keeps its
        // edited animations.
        if (backup != null)
        {
            current.setAnimations(backup);
        }
    }

    private void setSaveEnabled(boolean enabled)
    {
        saveEnabled = enabled;
        saveButton.setEnabled(enabled);
    }

    private void setupTable(JTable tableInstance, JPanel targetPanel, String constraints)
    {
        tableInstance.setFillsViewportHeight(true);
        // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so width changes are spread over every column.
        tableInstance.setAutoResizeMode(4);
        int ai[] = EntryGroup.flags();
        tableInstance.setRowHeight(30);
        int ai1[] = ai;
        tableInstance.getTableHeader().setFont(new Font(strings[0x37], 1, 12));
        tableInstance.getTableHeader().setBackground(Color.GRAY);
        tableInstance.getTableHeader().setForeground(Color.WHITE);
        tableInstance.addMouseListener(createMouseListener(tableInstance));
        DefaultTableCellRenderer defaultcellrenderer;
        (defaultcellrenderer = new DefaultTableCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
        int k = 0;
        // When flags() returns non-null, this loop puts the centred renderer on each column index
        // from 0 to getColumnCount()-1.
        boolean loop = ai1 != null;
        while (true)
        {
            if (loop)
            {
                if (k >= tableInstance.getColumnModel().getColumnCount())
                {
                    break;
                }
                loop = false;
                continue;
            }
            tableInstance.getColumnModel().getColumn(k).setCellRenderer(defaultcellrenderer);
            k++;
            loop = true;
        }
        // The scroll pane must exist before refreshTable, because resizeTable sizes it.
        scrollPane = new JScrollPane(tableInstance);
        refreshTable();
        // Taking a backup at build time means that discarding edits right after opening restores
        // the state the group had when the dialog opened.
        backupItems();
        targetPanel.add(scrollPane, constraints);
    }

    private MouseAdapter createMouseListener(JTable tableInstance)
    {
        return new TableMouseListener(this, tableInstance);
    }

    private void resizeTable(JTable tableInstance, JScrollPane scrollpane)
    {
        // The preferred height fits every row with no spare space: 3 rows at height 30 under a
        // 24-pixel header give 3·30+24 = 114.
        int height = tableInstance.getRowCount() * tableInstance.getRowHeight() + tableInstance.getTableHeader().getPreferredSize().height;
        scrollpane.setPreferredSize(new Dimension(scrollpane.getWidth(), height));
        scrollpane.revalidate();
        scrollpane.repaint();
        pack();
    }

    private void addResetButton(JPanel panel, String constraints)
    {
        List statelist = ButtonFactory.listOf(new String[]{strings[1]});
        applyButton = ButtonFactory.createButton(new Messages(strings[10]), statelist, "",
            null, null, null,
            16);
        // Apply is enabled only when the whole group is valid; edit paths disable it and
        // saveChanges re-evaluates it.
        applyButton.setEnabled(isAllValid());
        applyButton.addActionListener(e -> applyEdits());
        panel.add(applyButton, constraints);
    }

    /**
     * Runs the group. It commits the manipulator's undo stack and releases selection as
     * saveChanges does, hands the group's booking to the dispatcher, and prepares the booking from
     * the project's position, orientation and zoom only when it is non-null. It then starts the
     * dispatcher and disables the dialog's components; onNotify turns them back on once the
     * dispatcher is idle.
     */
    public void applyEdits()
    {
        TransformHandle manipulator = TransformHandle.getInstance();
        PropertyBag undoStack = (manipulator != null) ? manipulator.getUndoStack() : null;
        if (undoStack != null)
        {
            undoStack.commit();
        }
        Selection selection = Selection.getInstance();
        selection.clear();
        AppContext.getInstance().fireAction(ItemAction.RELEASE_MANIPULATOR, null);
        MainFrame4 mainFrame = MainFrame4.getInstance();
        Project project = mainFrame.getProject();
        Dispatcher2 dispatcher = mainFrame.getDispatcher();
        Booking goal = current.createBooking();
        dispatcher.setBooking(goal);
        if (goal != null)
        {
            dispatcher.prepare(goal, true, project.getPosition(),
                project.getOrientation(), project.getZoom());
        }
        dispatcher.start();
        dispatcher.setView(project.getPosition(), project.getOrientation(), project.getZoom());
        setEnabledRecursive(this, false);
    }

    /**
     * Walks the component tree depth-first, setting the children before their container. The
     * component named strings[0x1E] is always disabled, the one named strings[0x18] is always
     * enabled, the one named strings[0x23] follows saveEnabled, and every other component gets the
     * enabled value passed in. These rules describe the path where flags() returns non-null.
     */
    public void setEnabledRecursive(Container container, boolean enabled)
    {
        int loopVars[] = EntryGroup.flags();
        Component[] components = container.getComponents();
        int length = components.length;
        int[] localLoopVars = loopVars;
        int index = 0;
        boolean loop = localLoopVars != null;
        while (true)
        {
            if (loop)
            {
                if (index >= length)
                {
                    return;
                }
                loop = false;
                continue;
            }
            Component comp = components[index];
            if (comp instanceof Container subContainer)
            {
                setEnabledRecursive(subContainer, enabled);
            }
            update:
            {
                if (strings[0x1E].equals(comp.getName()))
                {
                    comp.setEnabled(false);
                    if (localLoopVars != null)
                    {
                        break update;
                    }
                }
                if (strings[0x18].equals(comp.getName()))
                {
                    comp.setEnabled(true);
                    if (localLoopVars != null)
                    {
                        break update;
                    }
                }
                if (strings[0x23].equals(comp.getName()))
                {
                    comp.setEnabled(saveEnabled);
                    if (localLoopVars == null)
                    {
                        comp.setEnabled(enabled);
                    }
                } else
                {
                    comp.setEnabled(enabled);
                }
            }
            index++;
            loop = true;
        }
    }

    private void addNewButton(JPanel panel, String constraints)
    {
        JButton newItemButton = new JButton(Messages.format(strings[0x7], new Object[0]));
        newItemButton.addActionListener(e -> appendItem());
        panel.add(newItemButton, constraints);
    }

    /**
     * Inserts at selectedIndex + 1, which places the new animation directly after the selected
     * row: with row 0 selected it becomes index 1. With no selection, getSelectedRow gives -1 and
     * the new animation goes to index 0.
     */
    private void insertBeforeSelected()
    {
        ViewAnimation displacement = new ViewAnimation();
        int selectedIndex = table.getSelectedRow();
        current.insert(selectedIndex + 1, displacement);
        refreshTable();
        // A new animation has no matrix yet, so the group is marked unsaved, Apply is disabled and
        // the status is set to invalid without re-checking.
        setSaveEnabled(true);
        applyButton.setEnabled(false);
        updateStatus(false);
        AppContext.getInstance().repaintViews();
    }

    private void appendItem()
    {
        ViewAnimation placement = new ViewAnimation();
        current.append(placement);
        refreshTable();
        setSaveEnabled(true);
        applyButton.setEnabled(false);
        updateStatus(false);
        AppContext.getInstance().repaintViews();
    }

    /**
     * Previews the object with the selected animation's matrix, converted to Matrix42; an
     * animation without a matrix produces no preview.
     */
    private void openSelected()
    {
        int selectedIndex = table.getSelectedRow();
        Account account = current.get(selectedIndex).getMatrix();
        if (account == null)
        {
            return;
        }
        SceneNode.showPreview(target, new Matrix42(account), current.getProperties());
    }

    private void removeSelected()
    {
        int selectedIndex = table.getSelectedRow();
        current.remove(selectedIndex);
        refreshTable();
        // Removing an animation may leave only valid ones, so validity is recomputed here instead
        // of being forced to invalid.
        updateStatus(isAllValid());
        setSaveEnabled(true);
        AppContext.getInstance().repaintViews();
    }

    public void addObjectCombo(JPanel panel, String constraints, List<Container2> items)
    {
        JComboBox combo = new JComboBox<>();
        combo.setName(strings[0x1F]);
        items.forEach(obj ->
        {
            combo.addItem(obj.getName());
        });
        // 0x96 is a preferred width of 150 pixels.
        combo.setPreferredSize(new Dimension(0x96, 25));
        // A combo with exactly one object is disabled, since there is nothing to choose.
        combo.setEnabled(items.size() != 1);
        panel.add(combo, constraints);
    }

    public void addTitleLabel(JPanel panel, String constraints)
    {
        JLabel labelHeader = new JLabel(Messages.format(strings[0x2F], new Object[0]));
        labelHeader.setFont(new Font(strings[0x11], 1, 14));
        panel.add(labelHeader, constraints);
    }

    /**
     * Hides the dialog when visible is true and shows it otherwise; when flags() returns non-null,
     * the two branches are exclusive.
     */
    private void toggleVisibility()
    {
        int ai[] = EntryGroup.flags();
        if (visible)
        {
            hideDialog();
            if (ai != null)
            {
                return;
            }
        }
        showDialog();
    }

    private void showDialog()
    {
        visible = true;
        setVisible(visible);
    }

    private void hideDialog()
    {
        visible = false;
        setVisible(visible);
    }

    @Override
    public void dispose()
    {
        hideDialog();
        SceneNode.showPreview(target, null, current.getProperties());
        if (target != null)
        {
            target.setSelected(false);
        }
        AppContext.getInstance().repaintViews();
        super.dispose();
    }

    @Override
    public boolean handleKey(KeyEvent ke)
    {
        // Never consumes key events.
        return false;
    }

    protected void registerEscapeKey()
    {
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public List<MenuEntry> buildMenuItems(ActionContext context)
    {
        ArrayList list = new ArrayList<>();
        addOpenAction(list);
        addStyleActions(list);
        addInsertActions(list);
        addRemoveAction(list);
        return list;
    }

    private void addStyleActions(List<MenuEntry> list)
    {
        addAction(list, strings[54], strings[20], this::applyStyle);
    }

    /**
     * Sets the selected animation's matrix from the target's matrix for its own properties and
     * refreshes the animation; refresh=true also rebuilds the table.
     */
    private void updateSelectedItem(boolean refresh)
    {
        int selectedIndex = table.getSelectedRow();
        ViewAnimation place = current.get(selectedIndex);
        if (place != null)
        {
            place.setMatrix(target.getMatrix(target.getProperties()));
            place.refresh();
            if (refresh)
            {
                refreshTable();
            }
        }
    }

    /**
     * For a DataSet target, the result is its transform wrapped as an Account. Otherwise it is the
     * target's strings[15] property multiplied by the inverse of the group's strings[0x34]
     * property. A null result becomes the identity.
     */
    private Account computeStyle()
    {
        int ai[] = EntryGroup.flags();
        Account styleMatrix;
        PropertyBag currentStyle = target.getProperties();
        int ai1[] = ai;
        if (target instanceof DataSet)
        {
            DataSet dataset = (DataSet) target;
            styleMatrix = new Account(dataset.getTransform());
            if (ai1 != null)
            {
                return styleMatrix != null ? styleMatrix : AngleMath.identity();
            }
        }
        Account transformMatrix = (Account) currentStyle.get(strings[15]);
        Account inverse = AngleMath.inverse((Account) current.getProperties().get(strings[0x34]));
        styleMatrix = AngleMath.multiply(transformMatrix, inverse);
        return styleMatrix != null ? styleMatrix : AngleMath.identity();
    }

    /**
     * Sets and validates the computed matrix on the selected animation. updateSelectedItem then
     * sets the matrix again from target.getMatrix and refreshes the animation, and the table,
     * unsaved state and status follow.
     */
    private void applyStyle()
    {
        int selectedIndex = table.getSelectedRow();
        ViewAnimation place = current.get(selectedIndex);
        Account updatedMatrix = computeStyle();
        place.setMatrix(updatedMatrix);
        place.validate();
        updateSelectedItem(false);
        refreshTable();
        setSaveEnabled(true);
        updateStatus(isAllValid());
        AppContext.getInstance().repaintViews();
    }

    private void addInsertActions(List<MenuEntry> list)
    {
        int selectedIndex = table.getSelectedRow();
        // With the last row selected, the entry appends; otherwise it inserts after the selected
        // row. With 3 rows, row 2 appends and row 0 inserts at index 1.
        addAction(list, strings[8], strings[26], selectedIndex == table.getRowCount() - 1
            ? this::appendItem : this::insertBeforeSelected);
    }

    private void addRemoveAction(List<MenuEntry> list)
    {
        // Row 0 is never offered for removal, and no selection (-1) offers nothing.
        if (table.getSelectedRow() > 0)
        {
            addAction(list, strings[0x33], strings[28], this::removeSelected);
        }
    }

    private void addOpenAction(List<MenuEntry> list)
    {
        int row = table.getSelectedRow();
        ViewAnimation place = current.get(row);
        if (place == null || !place.hasMatrix())
        {
            return;
        }
        addAction(list, strings[0x2D], strings[0x10], this::openSelected);
    }

    public void addAction(List<MenuEntry> list, String labelKey, String tipKey, Runnable action)
    {
        // Only the label is wrapped in Messages; the tip key is passed to the menu item as a raw
        // string.
        final Messages label = new Messages(labelKey);
        list.add(new ActionMenuItem(label, tipKey, action));
    }

    @Override
    public boolean drawOverlay(Graphics2D gr, ViewType scope, MapView v)
    {
        if (!isShowing())
        {
            return false;
        }
        if (v == null || v.getProjection() == null || !longLabels)
        {
            return false;
        }
        Vector3 eye = new Vector3();
        Point32 pt2 = new Point32();
        Vector3 ray = new Vector3();
        v.getProjection().project(eye, pt2, ray, null);
        if (current != null)
        {
            current.draw(gr, scope, v, table.getSelectedRow());
        }
        return true;
    }

    @Override
    public boolean isOverlayVisible(MapView v)
    {
        // Reports the cached flag, not isShowing().
        return visible;
    }

    /**
     * Asks only when there are unsaved edits. The OK button's value equals YES_OPTION (both are
     * 0), so OK and the no-prompt case both continue, while Cancel keeps the session open.
     */
    private void confirmClose()
    {
        int dialogResult = JOptionPane.YES_OPTION;
        if (saveEnabled)
        {
            dialogResult = JOptionPane.showConfirmDialog(this, Messages.format(strings[9], new Object[0]),
                Messages.format(strings[37], new Object[0]),
                    JOptionPane.OK_CANCEL_OPTION);
        }
        if (dialogResult == JOptionPane.YES_OPTION)
        {
            // Disposing first hides the window and clears the preview. The backup then replaces
            // the edited animations, and the file is rewritten with the restored state.
            dispose();
            setSaveEnabled(false);
            restoreItems();
            saveToFile();
        }
    }

    /**
     * Removes a booking from the dispatcher, removes each of its nodes' styles from the project,
     * deletes the booking, and finally updates the project for the current group's target.
     */
    public void refreshItems(MainFrame4 mainFrame, Booking goal)
    {
        Dispatcher2 dispatcher = mainFrame.getDispatcher();
        Project project = mainFrame.getProject();
        dispatcher.removeBooking(goal);
        goal.getNodes().forEach(e ->
        {
            SceneNode element = e;
            RenderStyle thisStyle = element.getStyle();
            if (thisStyle != null)
            {
                project.removeStyle(thisStyle);
            }
        });
        project.deleteBooking(goal);
        project.update(current.getTarget());
    }

    protected void addWindowHandler()
    {
        addWindowListener(new WindowCloseHandler(this));
    }

    /**
     * Acts only when o is the current group's target. It stops and closes a running timer window
     * and, if the dialog is showing, closes the session through confirmClose.
     */
    public void refreshForObject(@NonNull Container2 o)
    {
        if (current == null)
        {
            return;
        }
        Dispatcher2 dispatcher = MainFrame4.getInstance().getDispatcher();
        TimerWindow timer = dispatcher.getTimerWindow();
        if (o.equals(current.getTarget()))
        {
            if (timer.isShowing())
            {
                dispatcher.stop();
                dispatcher.getTimerWindow().dispose();
            }
            if (isShowing())
            {
                confirmClose();
            }
        }
    }

    @Override
    public boolean handleInput(long ctrlKeyMask, long shiftKeyMask)
    {
        // These callbacks never consume input and never request exclusivity; bounds changes are
        // ignored.
        return false;
    }

    @Override
    public boolean isExclusive()
    {
        return false;
    }

    @Override
    public void boundsChanged(Bounds oldBounds, Bounds newBounds)
    {
    }

    @Override
    public void onNotify(Notifiable obj)
    {
        // Reacts only to the booking of the current group. The target is marked selected while
        // refreshItems runs, and its earlier selected state is restored afterwards. Components are
        // re-enabled only if the dispatcher is idle.
        if (obj instanceof Booking)
        {
            Booking goal = (Booking) obj;
            Dispatcher2 dispatcher = MainFrame4.getInstance().getDispatcher();
            if (goal.equals(current.getBooking()))
            {
                Container2 ptr = current.getTarget();
                boolean state = ptr != null && ptr.isSelected();
                if (ptr != null)
                {
                    ptr.setSelected(true);
                }
                refreshItems(MainFrame4.getInstance(), goal);
                if (ptr != null)
                {
                    ptr.setSelected(state);
                }
                setEnabledRecursive(this, dispatcher.isIdle());
            }
        }
    }

    public boolean saveToFile()
    {
        // The path is strings[0x30] formatted with the app data directory and the file name
        // strings[0xE].
        File file = Paths.get(String.format(strings[0x30], AppContext.getInstance().getDataDirectory(), strings[0xE])).toFile();
        Map<String, Boolean> featuresMap = new HashMap<>(1);
        featuresMap.put(strings[0x19], true);
        try
        {
            // Writes every group, not only the current one. An IOException is logged and reported
            // as false, so callers continue with the file possibly out of date.
            EntryDocument doc = new EntryDocument(1, getEntries());
            return DoubleUtils.write(file.toPath(), doc);
        } catch (IOException ex)
        {
            Log.LOGGER.error(ex.getMessage());
            return false;
        }
    }

    public List<EntryGroup> getEntries()
    {
        // Returns the live list; changes through it affect what buildContent searches and what
        // saveToFile writes.
        return entries;
    }

    public void setEntries(List<EntryGroup> list)
    {
        // Replaces the list reference, so later lookups, additions and writes use the caller's
        // list.
        entries = list;
    }

    private void registerListeners()
    {
        AppContext.getInstance().addSceneListener((SceneListener) this);
        AppContext3.getInstance().register(this);
    }

    /**
     * Finds a group by identity of its target; a null key returns null. If no group in entries
     * matches, current is returned when its target is the key.
     */
    private EntryGroup findEntry(Container2 key)
    {
        int ai[] = EntryGroup.flags();
        if (key == null)
        {
            return null;
        }
        EntryGroup result = null;
        if (!CollectionUtil.isEmpty(entries))
        {
            Iterator iterator = entries.iterator();
            boolean loop = ai != null;
            while (true)
            {
                if (loop)
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    loop = false;
                } else
                {
                    EntryGroup group = (EntryGroup) iterator.next();
                    if (group.getTarget() == key)
                    {
                        result = group;
                        break;
                    }
                    loop = true;
                }
            }
        }
        if (result == null && current != null && current.getTarget() == key)
        {
            result = current;
        }
        return result;
    }

    /**
     * Deletes the group for key and each project booking equal to that group's booking. If the
     * deleted group is the one on display and the dialog is visible, the dialog hides and forgets
     * it. Returns false only when no group exists.
     */
    public boolean removeEntry(@NonNull Container2 key)
    {
        int ai[] = EntryGroup.flags();
        EntryGroup toRemove = findEntry(key);
        int ai1[] = ai;
        if (toRemove == null)
        {
            return false;
        }
        if (!CollectionUtil.isEmpty(entries))
        {
            entries.remove(toRemove);
        }
        List<Booking> existingBookings = MainFrame4.getInstance().getProject().findBookings(booking -> booking.equals(toRemove.getBooking()));
        Iterator iterator = existingBookings.iterator();
        boolean loop = ai1 != null;
        while (true)
        {
            if (loop)
            {
                if (!iterator.hasNext())
                {
                    if ((current == toRemove) && visible)
                    {
                        hideDialog();
                        current = null;
                        target = null;
                    }
                    saveToFile();
                    return true;
                }
                loop = false;
                continue;
            }
            Booking reference = (Booking) iterator.next();
            refreshItems(MainFrame4.getInstance(), reference);
            loop = true;
        }
    }

    @Override
    public void onModification(ModificationEvent obj)
    {
        int ai[] = EntryGroup.flags();
        switch (obj.getType())
        {
            // A deleted item falls out of the switch to the code below, which closes its session
            // and removes its group.
            case ITEM_DELETED:
                break;

            case MATRIX_MODIFIED:
            {
                Container2 ptr = obj.getItem();
                // Objects still selected are skipped, so groups update only after a change
                // finishes, not during interactive manipulation.
                if (ptr == null && ai != null || ptr.isSelected() && ai != null)
                {
                    return;
                }
                EntryGroup entry = findEntry(ptr);
                if (entry == null && ai != null)
                {
                    return;
                }
                // The group stores the inverse of currentMatrix ×
                // inverse(matrixForGroupProperties). It then takes the object's current properties
                // and the file is rewritten.
                Account newBubble = ptr.getMatrix(entry.getProperties());
                Account currentStyleMatrix = ptr.getMatrix(ptr.getProperties());
                Account resultMatrix = AngleMath.multiply(currentStyleMatrix, AngleMath.inverse(newBubble));
                if (resultMatrix != null)
                {
                    Log.LOGGER.debug(strings[40] + ptr.getName() + strings[41] + String.valueOf(resultMatrix));
                    entry.setMatrix(AngleMath.inverse(resultMatrix));
                    entry.setProperties(ptr.getProperties());
                    saveToFile();
                    if (ai == null)
                    {
                        break;
                    }
                }
                return;
            }

            default:
                return;
        }
        Container2 obj2 = obj.getItem();
        if (obj2 != null || ai == null)
        {
            refreshForObject(obj2);
            removeEntry(obj2);
        }
    }

    @Override
    public void onViewChange(ViewChangeEvent event)
    {
        int ai[] = EntryGroup.flags();
        // When flags() returns non-null, each case returns at its end, so the cases do not run
        // into one another.
        switch (event.getType())
        {
            default:
                return;

            case MATRIX_MODIFIED:
                DocumentView document = event.getDocument();
                Container2 p = (document != null) ?
                    document.getDataSet() : null;
                if (p == null && ai != null ||
                    p.isSelected() && ai != null)
                {
                    return;
                }
                EntryGroup group = findEntry(p);
                if ((group == null && ai != null) ||
                    event.getType() != ChangeType.MATRIX_MODIFIED)
                {
                    return;
                }
                // Only the END phase updates the group, so intermediate steps of a view change
                // neither change the matrix nor write the file. A missing matrix at END leaves the
                // group unchanged.
                switch (event.getPhase())
                {
                    default:
                        break;
                    case END:
                        Matrix42 transform = event.hasMatrix() ? event.getMatrix() : null;
                        Account finalValue = (transform != null) ?
                            new Account(transform) : null;
                        if (finalValue != null)
                        {
                            group.setMatrix(AngleMath.inverse(finalValue));
                            group.setProperties(p.getProperties());
                            saveToFile();
                        } else
                        {
                            return;
                        }
                        break;
                }
                if (ai != null)
                {
                    return;
                }

            // The removed document's data set loses its open session and its group.
            case GROUP_REMOVED:
                document = event.getDocument();
                if (document == null && ai != null)
                {
                    return;
                }
                DataSet ds = document.getDataSet();
                if (ds == null && ai != null)
                {
                    return;
                }
                refreshForObject(ds);
                removeEntry(ds);
                if (ai != null)
                {
                    return;
                }

            // Added and removed objects are merged into one set, so an object in both lists is
            // handled once. Every object in the set gets the same close-and-remove treatment.
            case GROUPS_REMOVED:
                List added = event.getAdded();
                List removed = event.getRemoved();
                Set allAffected = new HashSet<>();
                if (!CollectionUtil.isEmpty(added))
                {
                    allAffected.addAll(added);
                }
                if (!CollectionUtil.isEmpty(removed))
                {
                    allAffected.addAll(removed);
                }
                Iterator iterator = allAffected.iterator();
                boolean loopVar = ai != null;

                while (true)
                {
                    Container2 o;
                    if (loopVar)
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        loopVar = false;
                    } else
                    {
                        o = (Container2) iterator.next();
                        refreshForObject(o);
                        removeEntry(o);
                        loopVar = true;
                    }
                }
        }
    }

    /**
     * Escape goes through the same unsaved-changes prompt as other close requests.
     */
    private void onEscape(ActionEvent event)
    {
        confirmClose();
    }
}
