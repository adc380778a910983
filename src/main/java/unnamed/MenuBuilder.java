/*
 * Builds lists of context-menu entries for several kinds of selected objects, and returns them
 * without running any of the actions. Each public builder reads the main frame and the selection
 * from its two context arguments. It then wraps each action in a lambda through
 * MenuItemFactory.create, so the work runs later against values captured at build time. Labels are
 * read by index from the shared stringTable, which the static initializer fills when the class
 * initializes, before any builder runs. Some entries appear only when FeatureFlag.MY4D_EXTENDED is
 * enabled, and buildWfMenuItems returns an empty list where the other public builders return null.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {
    /**
     * Returns the same three report entries (open, print, export) for any selection, because the
     * context argument is never read; the only early exit is a missing main frame, which gives
     * null. Each lambda calls frame.getReportTable() when the entry is chosen, not while the list
     * is built.
     */
    public static List<MenuEntry> buildSoMenuItems(@NonNull ActionContext context, @NonNull AppContext3 context3) {
        MainFrame4 frame = context3.getMainFrame();
        if (frame == null) {
            return null;
        }
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        menuEntries.add(MenuItemFactory.create(stringTable[2], stringTable[27], true, false, () -> frame.getReportTable().openReport(frame)));
        menuEntries.add(MenuItemFactory.create(stringTable[37], stringTable[5], true, false, () -> frame.getReportTable().printReport(frame)));
        menuEntries.add(MenuItemFactory.create(stringTable[9], stringTable[5], true, false, () -> frame.getReportTable().exportReport(frame)));
        return menuEntries;
    }

    /**
     * When nothing is selected this builder returns an empty list rather than null. The selection
     * must be a Budget or the cast throws ClassCastException. A missing frame does not stop it:
     * project becomes null, and both values are captured into the actions as they are.
     */
    public static List<MenuEntry> buildWfMenuItems(@NonNull ActionContext context, @NonNull AppContext3 context3) {
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        Budget budget = (Budget)context.getSelection();
        if (budget == null) {
            return menuEntries;
        }
        MainFrame4 frame = context3.getMainFrame();
        Project project = frame != null ? frame.getProject() : null;
        MenuEntry menuEntry = MenuItemFactory.create(stringTable[1], "", true, false, () -> NodeDialogs.openViewer(project, budget));
        menuEntries.add(menuEntry);
        menuEntry = MenuItemFactory.create(stringTable[40], "", true, false, () -> NodeDialogs.confirmDelete(frame, budget));
        menuEntries.add(menuEntry);
        // With MY4D_EXTENDED enabled the list holds five entries, in the order view, delete,
        // detach, edit, export; otherwise it holds three.
        boolean extended = FeatureFlag.MY4D_EXTENDED.isEnabled();
        if (extended) {
            menuEntry = MenuItemFactory.create(stringTable[28], "", true, false, () -> NodeDialogs.detach(project, budget));
            menuEntries.add(menuEntry);
            menuEntry = MenuItemFactory.create(stringTable[38], "", true, false, () -> NodeDialogs.openEditor(frame, budget));
            menuEntries.add(menuEntry);
        }
        menuEntry = MenuItemFactory.create(stringTable[10], "", true, false, () -> NodeDialogs.exportToFile(frame, budget));
        menuEntries.add(menuEntry);
        return menuEntries;
    }

    /**
     * Needs both a main frame and a Category selection and returns null without either.
     */
    public static List<MenuEntry> buildWsMenuItems(@NonNull ActionContext context, @NonNull AppContext3 context3) {
        MainFrame4 mainFrame = context3.getMainFrame();
        if (mainFrame == null) {
            return null;
        }
        Project project = mainFrame.getProject();
        Category category = (Category)context.getSelection();
        if (category == null) {
            return null;
        }
        boolean extended = FeatureFlag.MY4D_EXTENDED.isEnabled();
        // When MY4D_EXTENDED is enabled and the menu comes from an ArchiveTable, the archive list
        // from buildSmMenuItems replaces the normal list entirely.
        if (extended && context.getSource() instanceof ArchiveTable) {
            return MenuBuilder.buildSmMenuItems(mainFrame, category);
        }
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        MenuEntry me = MenuItemFactory.create(stringTable[16], "", true, false, () -> mainFrame.getNoteTable().addCategoryNote(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[4], "", true, false, () -> ItemActions.activate(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[13], "", true, false, () -> ItemActions.openEditDialog(mainFrame, category));
        menuEntries.add(me);
        // The budget viewer entry is added only when a project exists; category.getBudget() is
        // evaluated when the entry is chosen.
        if (project != null) {
            me = MenuItemFactory.create(stringTable[8], "", true, false, () -> NodeDialogs.openViewer(project, category.getBudget()));
            menuEntries.add(me);
        }
        me = MenuItemFactory.create(stringTable[26], "", true, false, () -> ItemActions.duplicateCategory(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[23], "", true, false, () -> ItemActions.confirmDelete(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[6], "", true, false, () -> ItemActions.moveCategory(mainFrame, category));
        menuEntries.add(me);
        boolean extendedEntries = FeatureFlag.MY4D_EXTENDED.isEnabled();
        // The view and properties entries need both the flag and a category action that is an Item
        // or a Document3. A null action adds nothing, since instanceof is false for null.
        if (extendedEntries) {
            Action2 action = category.getAction();
            if (action instanceof Item || action instanceof Document3) {
                me = MenuItemFactory.create(stringTable[15], "", true, false, () -> ItemActions.openViewDialog(mainFrame, category));
                menuEntries.add(me);
                me = MenuItemFactory.create(stringTable[30], "", true, false, () -> ItemActions.openPropertiesDialog(mainFrame, category));
                menuEntries.add(me);
            }
        }
        return menuEntries;
    }

    /**
     * Builds four archive entries: restore and purge through the archive table, then move and
     * remove. The archive table is fetched once here, so both archive actions use that instance
     * even if the frame later returns another.
     */
    private static List<MenuEntry> buildSmMenuItems(@NonNull MainFrame4 mainFrame, @NonNull Category category) {
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        ArchiveTable archiveTable = mainFrame.getArchiveTable();
        String string = "";
        new PropertyBag().put(stringTable[12], category);
        MenuEntry me = MenuItemFactory.create(stringTable[29], string, true, false, () -> archiveTable.restoreCategory(mainFrame, category));
        menuEntries.add(me);
        new PropertyBag().put(stringTable[3], category);
        me = MenuItemFactory.create(stringTable[18], string, true, false, () -> archiveTable.purgeCategory(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[21], "", true, false, () -> ItemActions.moveCategory(mainFrame, category));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[23], "", true, false, () -> ItemActions.confirmRemove(mainFrame, category));
        menuEntries.add(me);
        return menuEntries;
    }

    public static List<MenuEntry> buildWrMenuItems(@NonNull ActionContext context, @NonNull AppContext3 context3) {
        // Read before the frame check; it is used only to choose the validation label further
        // down.
        ArrayUtils[] utilities = Project.getUtilities();
        MainFrame4 mainFrame = context3.getMainFrame();
        if (mainFrame == null) {
            return null;
        }
        Project project = mainFrame.getProject();
        // The selection must be a Booking; with no selection the method returns null before
        // creating any entry.
        Booking booking = (Booking)context.getSelection();
        if (booking == null) {
            return null;
        }
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        MenuEntry me = MenuItemFactory.create(stringTable[35], "", true, false, () -> ItemActions.showSelectionTree(mainFrame, booking));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[0], "", true, false, () -> ItemActions.openEditor(mainFrame, booking));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[32], "", true, false, () -> ItemActions.renameBooking(mainFrame, booking));
        menuEntries.add(me);
        String string = "";
        me = MenuItemFactory.create(stringTable[25], "", true, false, () -> mainFrame.getNoteTable().addBookingNote(mainFrame, booking));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[20], "", true, false, () -> ItemActions.openNewDialog(mainFrame, booking));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[26], "", true, false, () -> ItemActions.exportToFile(mainFrame, booking));
        menuEntries.add(me);
        // The reload entry exists only when the frame has a project, so the captured project is
        // never null inside that lambda.
        if (project != null) {
            me = MenuItemFactory.create(stringTable[36], "", true, false, () -> ItemActions.reloadItem(project, booking));
            menuEntries.add(me);
        }
        boolean extended = FeatureFlag.MY4D_EXTENDED.isEnabled();
        if (extended) {
            me = MenuItemFactory.create(stringTable[11], "", true, false, () -> ItemActions.openPrintPreview(mainFrame, booking));
            menuEntries.add(me);
        }
        me = MenuItemFactory.create(stringTable[23], "", true, false, () -> ItemActions.confirmRemoveItem(mainFrame, booking));
        menuEntries.add(me);
        string = "";
        String label;
        // Choosing the label: a marked booking with utilities null gets stringTable[22], and every
        // other case gets stringTable[17]. For example, a marked booking while
        // Project.getUtilities() returns an array still gets stringTable[17].
        if (booking.isMarked()) {
            label = stringTable[22];
            if (utilities != null) {
                label = stringTable[17];
            }
        } else {
            label = stringTable[17];
        }
        // The third argument is computed when the entry is chosen, so it reflects isMarked at that
        // moment rather than at build time.
        me = MenuItemFactory.create(label, "", true, false, () -> ItemActions.showValidation(mainFrame, booking, !booking.isMarked()));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[19], "", true, false, () -> booking.refresh(null, true));
        menuEntries.add(me);
        return menuEntries;
    }

    /**
     * Needs a main frame and a ProjectItem selection and returns null without either. Five report
     * entries are always added, a tasks entry is added if any tasks exist, and a checklist entry
     * is added for checkable items.
     */
    public static List<MenuEntry> buildWzMenuItems(@NonNull ActionContext context, @NonNull AppContext3 context3) {
        ArrayList<MenuEntry> menuEntries = new ArrayList<MenuEntry>();
        String string = "";
        MainFrame4 mainFrame = context3.getMainFrame();
        if (mainFrame == null) {
            return null;
        }
        Project project = mainFrame.getProject();
        ProjectItem item = (ProjectItem)context.getSelection();
        if (item == null) {
            return null;
        }
        MenuEntry me = MenuItemFactory.create(stringTable[7], stringTable[5], true, false, () -> mainFrame.getReportTable().openReport(mainFrame));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[14], stringTable[5], true, false, () -> mainFrame.getReportTable().printReport(mainFrame));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[31], stringTable[5], true, false, () -> mainFrame.getReportTable().exportReport(mainFrame));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[34], "", true, false, () -> mainFrame.getReportTable().printItemReport(mainFrame, item));
        menuEntries.add(me);
        me = MenuItemFactory.create(stringTable[24], "", true, false, () -> mainFrame.getReportTable().openItemReport(mainFrame, item));
        menuEntries.add(me);
        // Added only when count() is above zero; with zero tasks the menu has no tasks entry.
        if (item.getTasks().count() > 0) {
            me = MenuItemFactory.create(stringTable[33], "", true, false, () -> mainFrame.getTaskTable().showTasks(mainFrame, item));
            menuEntries.add(me);
        }
        // For a checkable item, a missing report table or project makes the whole method return
        // null, and the entries already added are dropped with the list.
        if (item.isCheckable()) {
            ReportTable reportTable = mainFrame.getReportTable();
            if (reportTable == null) {
                return null;
            }
            if (project == null) {
                return null;
            }
            // Built directly as an ActionMenuItem instead of through MenuItemFactory. The cast to
            // CheckableItem happens only when the entry runs.
            me = new ActionMenuItem(new Messages(stringTable[39]), "", () -> reportTable.showChecklist(project, (CheckableItem)item));
            menuEntries.add(me);
        }
        return menuEntries;
    }

    private static final String[] stringTable;

    // Decodes the menu labels from two length-prefixed character blocks.
    static {
        // There are 41 slots, one more than the highest index used above, stringTable[40]. The
        // fill below sets every slot to "", so slots the loop never reaches hold an empty string
        // rather than null.
        String[] table = new String[41];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Sets the length of the first chunk; each later chunk takes its length from the character
        // that follows the previous chunk.
        char partLength = '\u0017';
        // Starts at -1 because each pass increments offset before slicing, so the first chunk
        // begins at index 0 and later passes skip over the length character.
        int offset = -1;
        int salt = 1;
        boolean secondBlock = false;
        java.util.Arrays.fill(table, "");
        while (true) {
            // A block with no characters stops the loop before any substring is taken, and the
            // slots not yet filled keep their empty strings.
            if (dataLength == 0) { break; }
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The mask for each character is salt XOR a key chosen by position modulo 7. For
                // example, index 8 gives 8 % 7 = 1 and key 105. With salt 1 at index 0 the mask is
                // 1 ^ 52 = 53, and with salt 87 it is 87 ^ 52 = 99. Applying the same mask twice
                // restores a character, because XOR undoes itself.
                switch (index % 7) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 31;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 96;
                        break;
                    case 5:
                        key = 11;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
            } while (index < chars.length);
            // count moves forward one slot per chunk, so more than 41 chunks in total would throw
            // ArrayIndexOutOfBoundsException. intern() makes equal labels share one String
            // instance.
            table[count++] = new String(chars).intern();
            // Moves offset onto the next chunk's length character, which is read below; the next
            // pass's offset++ then steps past it.
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            // At the end of the first block, the block, the first length, the offset and the salt
            // are reset for the second block. The end of the second block exits the loop.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0014';
            offset = -1;
            salt = 87;
            secondBlock = true;
        }
        // The final field is assigned once, after both blocks have been processed.
        stringTable = table;
    }
}
