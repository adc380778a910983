/*
 * Builds a table binding over a store of items and checks the component it makes. It checks which
 * stored entries become rows, that the cells are read-only, and that the tooltip comes from the
 * action id. The table sits inside nested panels and a scroll pane, which the test walks by child
 * index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class TableBindingTest {

    /**
     * Builds an item whose only meaningful value is the points object given, since the table
     * filters on it.
     */
    static Item item(Object points) {
        return new Item() {
            @Override
            public String getGroupName() {
                return "g";
            }

            @Override
            public void writeObject(ObjectFileWriter writer, Frame2 frame) {
            }

            @Override
            public Object getPoints() {
                return points;
            }
        };
    }

    @Test
    void showsOneReadOnlyRowPerStoredItemWithPoints() {
        TableStore store = new TableStore();
        // An empty list of points still counts as having points, while null does not.
        store.getEntries().put("with", item(List.of()));
        store.getEntries().put("without", item(null));
        ComponentContext context = new ComponentContext(store, ActionId.CONFIG, BindingMode.STRING,
                new Messages("rows"), null, EditState.ENABLED);
        TableBinding binding = new TableBinding(context);

        JComponent panel = binding.getComponent();
        // The form panel is the binding's first child, and its first child is the scroll pane
        // whose view is the table.
        JComponent formPanel = (JComponent) panel.getComponent(0);
        assertTrue(formPanel.isVisible());
        JTable table = (JTable) ((JScrollPane) formPanel.getComponent(0)).getViewport().getView();
        assertEquals(1, table.getRowCount());
        // Column 1 holds the key under which the item was stored.
        assertEquals("with", table.getValueAt(0, 1));
        // Cells cannot be edited even though the context passes the ENABLED state.
        assertFalse(table.isCellEditable(0, 1));
        // The tooltip is the name of the action id, CONFIG.
        assertEquals("CONFIG", panel.getToolTipText());
    }
}
