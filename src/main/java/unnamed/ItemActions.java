/*
 * Static handlers run for a selected booking or category: each reads the parent frame's project,
 * then opens a dialog, asks for confirmation before changing the project, or moves the calendar
 * views to an entry. Most handlers first test isBlocked and show an information message instead of
 * acting. Every dialog text and title is read by index from decodedStrings, which the static
 * initializer fills once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class ItemActions
{
/**
 * Builds a checkable tree of active folders and their active items, ticking each item whose
 * bookings contain this booking, and opens it in a dialog whose table mouse handler gets the
 * booking, project and ticked item.
 */
public static void showSelectionTree(MainFrame4 parent, Booking item)
    {
        TimelineEntry[] markers = TimelineEntry.markers();
        Project project = parent.getProject();
        if (item.isBlocked())
        {
            new JOptionPane();
            JOptionPane.showMessageDialog(parent, decodedStrings[1], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The root wraps a fresh ProjectItem so that folder nodes can be added as its children.
        TreeModelHolder model = new TreeModelHolder(new TreeNode(new ProjectItem(), false, false));
        TreeNode root = model.getRoot();
        CheckableItem selected = null;
        for (int idx = 0; idx < project.getFolders().size(); idx++)
        {
            Folder folder = project.getFolders().get(idx);
            if (folder.isActive())
            {
                TreeNode folderNode = new TreeNode(folder, false, false);
                int i = 0;
                // with markers present the first item is taken before the size is checked
                boolean skipCheck = markers != null;
                while (skipCheck || i < folder.getItems().size())
                {
                    skipCheck = false;
                    CheckableItem candidate = (CheckableItem) folder.getItems().get(i);
                    if (candidate.isActive())
                    {
                        // When several items contain the booking, the one latest in folder order
                        // ends up in selected, because each match overwrites it.
                        boolean hasItem = candidate.getBookings().contains(item);
                        if (hasItem)
                            selected = candidate;
                        // Item nodes pass true as the third argument while folder nodes pass
                        // false.
                        folderNode.getChildren().add(new TreeNode(candidate, hasItem, true));
                    }
                    i++;
                }
                root.getChildren().add(folderNode);
            }
        }
        String title = decodedStrings[11];
        JFrame owner = null;
        // Without a current context the dialog is created with a null owner.
        if (AppContext.getCurrent() != null)
            owner = AppContext.getCurrent().getMainFrame();
        MainFrame dlg = new MainFrame(owner, model, title);
        JXTreeTable table = dlg.buildTree();
        table.addMouseListener(new TreeTableMouseHandler(table, item, project, selected, dlg));
        dlg.setAlwaysOnTop(true);
        dlg.setVisible(true);
    }
/**
 * After the blocked check the EditDialog is only constructed; no reference is kept and nothing
 * here shows it.
 */
public static void openEditor(MainFrame4 parent, Booking item)
    {
        Project project = parent.getProject();
        if (item.isBlocked())
        {
            new JOptionPane();
            JOptionPane.showMessageDialog(parent, decodedStrings[22], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        new EditDialog(project, item);
    }

    /**
     * Moves the node's action object back under the session root: an Item is detached and then
     * attached to the root, and a SessionDocument is attached to the root.
     */
    public static void activate(MainFrame4 parent, Category node)
    {
        TimelineEntry[] markers = TimelineEntry.markers();
        Project project = parent.getProject();
        Object item = node.getAction();
        if (item instanceof Item)
        {
            // Detaching comes before the root is checked, so a null root leaves the Item detached
            // and the method returns.
            project.getSession().detach((SessionElement) item);
            if (project.getSession().getRoot() != null)
            {
                project.getSession().attach((Item) item, project.getSession().getRoot(), null);
            }
            else
            {
                return;
            }
            if (markers == null)
            {
                return;
            }
        }
        // An Item reaches this check only when markers is non-null, and it is attached again only
        // if it is also a SessionDocument.
        if ((item instanceof SessionDocument) && (project.getSession().getRoot() != null))
        {
            project.getSession().attach((SessionDocument) item, project.getSession().getRoot(), null);
        }
    }

    public static void openNewDialog(MainFrame4 parent, Booking folder)
    {
        TimelineEntry[] markers = TimelineEntry.markers();
        if (!folder.isBlocked())
        {
            ObjectEditorDialog dialog = new ObjectEditorDialog(decodedStrings[13], parent, folder);
            // The dialog is registered with the project before it is shown; pack runs after
            // setVisible and sizes it to its contents.
            parent.getProject().registerDialog(dialog);
            dialog.setVisible(true);
            dialog.pack();
            if (markers == null)
                return;
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(parent, decodedStrings[9], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
    }
public static void openEditDialog(MainFrame4 parent, Category node)
    {
        TimelineEntry[] markers = TimelineEntry.markers();
        Project project = parent.getProject();
        if (!node.getValue().isBlocked())
        {
            PlacementEditorPanel dialog = new PlacementEditorPanel(parent, node);
            dialog.setTitle(decodedStrings[7]);
            parent.getProject().registerDialog(dialog);
            // Adding the panel as a project listener lets it receive project changes while it
            // stays open.
            project.addListener(dialog);
            dialog.setVisible(true);
            dialog.pack();
            if (markers == null)
                return;
        }
        new JOptionPane();
        JOptionPane.showMessageDialog(parent, decodedStrings[14], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
    }
public static void confirmDelete(MainFrame4 parent, Category node)
    {
        Project project = parent.getProject();
        if (node.getValue().isBlocked())
        {
            new JOptionPane();
            JOptionPane.showMessageDialog(parent, decodedStrings[18], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Only YES deletes; NO or closing the dialog returns another option and leaves the project
        // unchanged.
        if (JOptionPane.showConfirmDialog(parent, decodedStrings[25], decodedStrings[15], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            project.deleteCategory(node);
    }
/**
 * Unlike confirmDelete there is no blocked check, and a confirmed answer calls removeCategory
 * instead of deleteCategory.
 */
public static void confirmRemove(MainFrame4 parent,  Category node)
    {
        Project project = parent.getProject();
        if (JOptionPane.showConfirmDialog(parent, decodedStrings[16], decodedStrings[2], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            project.removeCategory(node);
    }

    
public static void openDetails(MainFrame4 parent, Category node)
    {
        Booking folder = node.getValue();
        DetailsDialog dialog = new DetailsDialog(decodedStrings[28], folder.getName(), node.getDetail(), parent);
        dialog.setVisible(true);
        dialog.pack();
        
    }
    public static void openPropertiesDialog(MainFrame4 parent, Category node)
    {
        // buildSummary runs before the dialog is shown, so the summary is already there when it
        // appears.
        PropertiesDialog dialog = new PropertiesDialog(decodedStrings[5], parent, node);
        dialog.buildSummary();
        dialog.setVisible(true);
        dialog.pack();
    }
    public static void openViewDialog(MainFrame4 parent, Category node)
    {
        RecordsTab dialog = new RecordsTab(decodedStrings[6], parent, node);
        dialog.setVisible(true);
        dialog.pack();
    }
public static void reloadItem(Project project, Booking folder)
{
    // The booking is passed to find as a TimelineEntry and the result is cast back to Booking, so
    // a result that is not a Booking throws ClassCastException; update receives false and refresh
    // then runs on that same result.
    Booking reloaded = (Booking) project.find((TimelineEntry) folder);
    project.update(reloaded, false);
    project.refresh(reloaded);
}

/**
 * Lets the user pick a target file, restricted to plain files and to the audio filter, and writes
 * the booking into it.
 */
public static void exportToFile(MainFrame4 parent, Booking item)
    {
        FileChooserDialog chooser = new FileChooserDialog();
        chooser.setDialogTitle(Messages.get(decodedStrings[0], new Object[0]));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(MainFrame4.audioFilter);
        chooser.setFileFilter(MainFrame4.audioFilter);
        // getAbsoluteFile resolves the booking name against the working directory, so the chooser
        // opens on that folder with the name prefilled.
        chooser.setSelectedFile(new File(item.getName()).getAbsoluteFile());
        if (chooser.showDialog(parent, Messages.get(decodedStrings[17], new Object[0])) == JFileChooser.APPROVE_OPTION)
        {
            // The suffix from the table is appended to whatever path was chosen, so a chosen name
            // "song" becomes "song" plus that suffix.
            String filePath = chooser.getSelectedFile().getAbsolutePath() + decodedStrings[10];
            try
            {
                // Try-with-resources closes the stream whether write succeeds or throws; any
                // failure in opening, writing or closing is only logged below and the user sees no
                // message.
                try (FileOutputStream exportStream = new FileOutputStream(filePath))
                {
                    item.write(new StreamSink(exportStream), decodedStrings[27], decodedStrings[3], null, false, null);
                    System.out.println(decodedStrings[29]);
                }
            }
            catch (Exception e)
            {
                Log.logger.error(decodedStrings[19] + Log.describe(e));
            }
            chooser.setVisible(true);
        }
    }
public static void confirmRemoveItem(MainFrame4 parent, Booking folder)
    {
        Project project = parent.getProject();
        if (folder.isBlocked())
        {
            new JOptionPane();
            JOptionPane.showMessageDialog(parent, decodedStrings[21], decodedStrings[12], JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Deletion happens only on YES, after the blocked check has passed.
        if (JOptionPane.showConfirmDialog(parent, decodedStrings[24], decodedStrings[4], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        {
            project.deleteBooking(folder);
        }
    }

/**
 * Centers the main view on an entry: scrolls its row to mid-frame, moves the side panel's time
 * axis to its date, switches to the calendar tab and marks it selected.
 */
public static void scrollToItem(MainFrame4 parent, TimelineEntry item)
    {
        // The side panel, focus calendar, grid and collector are read before the null check, so a
        // null item still calls these getters.
        PrintPanel side = parent.getSidePanel();
        Calendar calendar = side.getFocus();
        Column column = side.getGrid();
        Collector collector = side.getCollector();
        if (item == null)
            return;
        // For example, if rowY minus BOTTOM_BAND_Y is 1000 and the frame is 600 high, the scroll
        // value is 1000 - 300 = 700, placing the row about half a frame below the top.
        int scrollPosition = item.getRowY() - CalendarTimeline.BOTTOM_BAND_Y;
        int visiblePortion = parent.getHeight() / 2;
        parent.getScrollPane().getVerticalScrollBar().setValue(scrollPosition - visiblePortion);

        calendar.setTime(item.getDate().getTime());

        // The grid's start value comes from the largest unit that fits the entry's duration; the
        // negative half-span offset then centers the time axis on the entry.
        column.startValue = DateFormatter.toValue(FormUtil.largestUnit(item.getDurationMillis()));
        side.scrollToTime(calendar, column.startValue, -column.span / 2);
        // The index is unboxed from the map, so a missing tab name throws NullPointerException
        // before the tab changes.
        int calendarTabIndex = parent.getTabIndices().get(decodedStrings[26]);
        parent.getTabbedPane().setSelectedIndex(calendarTabIndex);
        collector.selected = item;
    }
public static void openPrintPreview(MainFrame4 parent, Booking item)
    {
        Project project = parent.getProject();
        JFrame previewFrame = null;
        // The booking is selected in the project before the preview panel is built from it.
        project.select(item);

        PrintPanel calendar = new PrintPanel(parent, item);
        JScrollPane scroller = new JScrollPane(calendar);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The panel keeps a reference to its own scroll pane; horizontal scrolling is turned off
        // and the vertical bar is always shown.
        calendar.setScrollPane(scroller);
        int idealHeight = calendar.getPreferredHeight();
        // The same size, parent width by the panel's preferred height, is given to both the panel
        // and the frame, so the frame first opens as tall as the whole content.
        Dimension preferredSize = new Dimension(parent.getWidth(), idealHeight);
        scroller.getVerticalScrollBar().setUnitIncrement(MainFrame4.scrollStep);
        calendar.setPreferredSize(preferredSize);
        String dialogTitle = item.getName();
        previewFrame = new JFrame(decodedStrings[20] + dialogTitle);
        // DISPOSE_ON_CLOSE closes only this preview window, leaving the main frame open.
        previewFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        previewFrame.getContentPane().add(scroller, decodedStrings[23]);
        previewFrame.setPreferredSize(preferredSize);
        previewFrame.pack();
        previewFrame.setVisible(true);
        
    }
public static void showValidation(MainFrame4 parent, Booking item, boolean autoRepair)
{
    Dispatcher2 dispatcher = parent.getDispatcher();
    // Validation uses the project's start date, end date and mode, and autoRepair is handed
    // straight to the dispatcher.
    String errorMessage = dispatcher.validate(item, autoRepair, parent.getProject().getStartDate(),
            parent.getProject().getEndDate(), parent.getProject().getMode());
    // The frame is repainted whether or not a message comes back, so any repair made during
    // validation shows at once; the message is shown only when it is non-empty.
    parent.repaint();
    if (!CollectionUtil.isEmpty(errorMessage))
    {
        new JOptionPane();
        JOptionPane.showMessageDialog(parent, errorMessage, decodedStrings[8], JOptionPane.INFORMATION_MESSAGE);
    }
}

public static void renameBooking(MainFrame4 parent, Booking item)
    {
        // The current name is both the prompt and the initial value; cancel returns null and a
        // blank answer is ignored.
        String name = JOptionPane.showInputDialog(parent, item.getName(), item.getName());
        if (name == null || name.isBlank())
            return;
        // Surrounding spaces are trimmed, so "  Lobby " becomes "Lobby" before the project
        // refreshes the booking.
        item.setName(name.trim());
        parent.getProject().refreshBooking(item);
    }
public static void duplicateCategory(MainFrame4 parent, Category node)
    {
        Booking booking = node.getBooking();
        // Only name, action and target are copied onto the new Category, which is then added to
        // the same booking.
        Category copy = new Category(booking);
        copy.setName(node.getName());
        copy.setAction(node.getAction());
        copy.setTarget(node.getTarget());
        booking.addShift(copy);
        parent.getProject().refreshBooking(booking);
    }
public static void moveCategory(MainFrame4 parent, Category node)
    {
        // Every project booking is offered as a choice, with the node's current booking
        // preselected; the method returns early when there are none.
        Object[] bookings = parent.getProject().getBookings().toArray();
        if (bookings.length == 0)
            return;
        Booking target = (Booking) JOptionPane.showInputDialog(parent, node.getName(), parent.getTitle(),
                JOptionPane.PLAIN_MESSAGE, null, bookings, node.getBooking());
        // Cancel returns null and picking the same booking changes nothing.
        if (target == null || target == node.getBooking())
            return;
        // The node leaves its old booking's element list before it is reassigned; only the target
        // booking is refreshed afterwards.
        if (node.getBooking() != null)
            node.getBooking().getElements().remove(node);
        node.setBooking(target);
        target.addShift(node);
        parent.getProject().refreshBooking(target);
    }

    /**
     * Thirty slots filled in segment order by the static block; each handler refers to its text by
     * a fixed index.
     */
    private static final String[] decodedStrings;

    // Decodes the masked string table; segment lengths are read from the buffer, the second buffer uses another key.
    static {
        String[] strings = new String[30];
        int index = 0;
        String buffer = "";
        int length = buffer.length();
        int offset = -1;
        int segmentLength = 34;
        int key = 36;

        // Prefilling keeps slots that no segment reaches from being null.
        java.util.Arrays.fill(strings, "");
        while (true) {
            if (length == 0) { break; }
            // The pre-increment steps past the length character: the first segment takes indexes 0
            // to 33, offset then stands at 34, whose character gives the next length, and the next
            // ++offset moves to 35.
            String segment = buffer.substring(++offset, offset + segmentLength);

            char[] chars = segment.toCharArray();

            for (int i = 0, len = chars.length; len > i; ++i) {
                char c = chars[i];
                int mask;

                // The mask repeats every seven characters and restarts with each segment, since i
                // counts from zero; positions 0 and 6 share a value.
                switch (i % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 107;
                }

                // XOR with key^mask reverses itself, so applying the same mask and key again would
                // give back the stored character.
                chars[i] = (char) (c ^ (key^mask));
            }

            // Interning makes equal decoded texts share one String instance.
            String decoded = new String(chars).intern();

            strings[index++] = decoded;

            offset += segmentLength;

            if (offset < length) {
                segmentLength = buffer.charAt(offset);
                continue;
            }

            // Runs once, when the first buffer is used up: it switches to the second buffer, key 1
            // and a first segment of 23; once that buffer is used up the key is no longer 36 and
            // the loop ends.
            if (key == 36) {
                buffer = "";
                length = buffer.length();
                offset = -1;
                segmentLength = 23;
                key = 1;
                continue;
            }

            break;
        }

        decodedStrings = strings;
    }
}
