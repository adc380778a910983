/*
 * Shows a popup above an anchor component that lists the application's entries, filtered by a tag
 * chosen in an editable combo box. The constructor sizes the window to the screen, wires the
 * action button and the combo, and calls refresh. The action button empties entries and tags, and
 * the combo stores the chosen tag in app.selectedTag; both then call app.reload(). refresh
 * rebuilds the list and the tag set from app.entries on every call, then replaces the combo model
 * with the collected tags plus fixed ones.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class TagFilterPanel {

    /**
     * Shared state read and written here: entries, selectedTag, anchor and window.
     */
    final Sizes app;
    /**
     * A TreeSet keeps combo items sorted and unique, and "" sorts first, so the no-filter choice
     * heads the list.
     */
    private final Set<String> tags; //sorted

    private FilterPanel controls;
    private JPanel listPanel;
    private JComboBox<String> filterCombo;
    /**
     * Created on the first refresh and reused afterwards.
     */
    JPopupMenu popupMenu;

    TagFilterPanel(Sizes app) {

        this.app = app;
        tags = new TreeSet<>();

        controls = new FilterPanel();
        app.window.setSize(Toolkit.getDefaultToolkit().getScreenSize());

        int[] bit = FilterPanel.getCachedState();
        // Stored in a static field and later used by refresh to size and place the popup.
        Sizes.popupSize = app.computePopupSize();
        filterCombo = controls.getComboBox();
        listPanel = controls.getListPanel();

        controls.getActionButton().addActionListener(e -> {
            app.entries.clear();
            tags.clear();

            filterCombo.removeAll();
            listPanel.removeAll();
            app.reload();
        });

        // Starting combo contents before any entry has been read: the no-filter choice and one
        // fixed tag.
        tags.add("");
        tags.add(strings[1]);
        // Recreate combo:
        String[] tagsArray = new String[tags.size()];
        tags.toArray(tagsArray);
        filterCombo.removeAllItems();

        for (String tag : tagsArray) {
        	filterCombo.addItem(tag);
        }
        filterCombo.setEditable(true);
        // Editable with a plain editor, so a user can type a tag that is not in the list.
        filterCombo.setEditor(new BasicComboBoxEditor());
        filterCombo.addActionListener(e -> {
            // Every selection or edit is copied to app.selectedTag before reloading.
            app.selectedTag = filterCombo.getSelectedItem().toString();
            app.reload();
        });

        refresh(app.selectedTag);
    }

    /**
     * Filter Entries by tag and refresh combo
     * @param tag an empty string shows every entry
     */
    void refresh(String tag) {

        int[] bit = FilterPanel.getCachedState();
        listPanel.removeAll();
        tags.clear();

        // Right-align the popup with the anchor and open it above it.
        int x = app.anchor.getWidth() - (int) Sizes.popupSize.getWidth();
        // For example, an anchor 120 wide with a 300x200 popup gives x = -180 and y = -200. The
        // popup's right edge then lines up with the anchor's right edge, and its bottom with the
        // anchor's top.
        int y = (int) -Sizes.popupSize.getHeight();

        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
        }

        popupMenu.add(controls.applySize(Sizes.popupSize));
        popupMenu.setPopupSize(Sizes.popupSize);

        popupMenu.show(app.anchor, x, y);
        // Read after the popup is shown and used to cap each row's width at the viewport width.
        final int scrollWidth = controls.getScrollPane().getViewport().getWidth();
        // One glue instance is re-added after every row. Swing removes a component from its old
        // position when it is added again, so the glue always ends up last.
        final Component bottomSpace = Box.createVerticalGlue();

        Iterator<Map.Entry<String, ErrorReporter>> entries = app.entries.entrySet().iterator();
        boolean skipCheck = bit != null;
        while (skipCheck || entries.hasNext()) {
            skipCheck = false;
            Map.Entry<String, ErrorReporter> e = entries.next();
            // Tags are gathered from every entry, including ones the filter hides, so the combo
            // offers all known tags.
            addTags(e.getValue());

            // Without a filter every entry is shown, otherwise only entries carrying the selected tag.
            if ("".equals(tag) || hasSelectedTag(e.getValue())) {

                // A 2-pixel gap goes between rows; the first row gets none because the panel is
                // still empty.
                if (listPanel.getComponentCount() > 0) {
                    listPanel.add(Box.createVerticalStrut(2));
                }

                Component model = e.getValue().createView(ViewState.LIST);
                // The row is capped at the viewport width and its preferred height so it does not
                // stretch.
                model.setMaximumSize(new Dimension(scrollWidth, (int) model.getPreferredSize().getHeight()));
                listPanel.add(model);
                controls.validate();
                
                listPanel.add(bottomSpace);
                model.repaint();
            }
        }

        // The fixed choices are re-added because tags.clear() at the start removed them.
        tags.add("");
        tags.add(strings[0]);

        String[] tagsArray = new String[tags.size()];
        tags.toArray(tagsArray);
        // A new model replaces all items, and the saved selection is then restored from
        // app.selectedTag.
        filterCombo.setModel(new DefaultComboBoxModel<>(tagsArray));
        filterCombo.setEditable(true);
        filterCombo.setSelectedItem(app.selectedTag);

        controls.revalidate();
        controls.repaint();
    }

    /**
     * Merges one entry's tags into the shared set; duplicates across entries collapse into one.
     */
    private void addTags(ErrorReporter entry) {
    	int[] bit = FilterPanel.getCachedState();
        List<String> temp = entry.getTags();
        Iterator<String> iterator = temp.iterator();
        boolean skipCheck = bit != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            tags.add(iterator.next());
        }
    }

    /**
     * Compares against app.selectedTag rather than the tag argument given to refresh.
     */
    private boolean hasSelectedTag(ErrorReporter entry) {
    	int[] bit = FilterPanel.getCachedState();
        Iterator<String> iterator = entry.getTags().iterator();
        boolean skipCheck = bit != null;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            if (iterator.next().equals(app.selectedTag)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Fixed tag texts added to the combo, filled once by the static block below.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int k = 0;
        int len = encoded.length();
        char c = 3;
        int key = 68;
        int i = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (len == 0) { break; }
            i++;
            char[] chars = encoded.substring(i, i + c).toCharArray();
            int idx = 0;
            do {
                chars[idx] = (char) (chars[idx] ^ (key ^ switch (idx % 7) {
                    case 0 -> 34;
                    case 1 -> 93;
                    case 2 -> 114;
                    case 3 -> 115;
                    case 4 -> 88;
                    case 5 -> 20;
                    default -> 6;
                }));
                idx++;
            } while (idx < chars.length);
            decoded[k++] = new String(chars).intern();
            if ((i += c) < len) {
                c = encoded.charAt(i);
            } else {
                break;
            }
        }
        strings = decoded;
    }
}
