/*
 * Builds a Swing table view over a table store and keeps its rows filled from that store.
 * createComponent builds a three-column JTable with a read-only model, sizes and aligns the
 * columns, hides the third one, and wraps the table in a scroll pane inside a fixed-height panel.
 * It then attaches a selection binder to the store and fills the rows once through applyValue.
 * applyValue ignores its argument and always refills the table from getItems(), while fetch reads
 * the stored value and falls back to an empty TableRows.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class TableBinding extends ValueBinding<TableRows> {

    private static final String[] STRINGS;

    /**
     * Casts the context's shared store, so a context whose store is not a TableStore fails here
     * with a ClassCastException.
     */
    public TableStore getItems() {
        return (TableStore) getStore();
    }

    public TableBinding(ComponentContext context) {
        super(context);
    }

    private JTable table;

    @Override
    protected JComponent createComponent() {
        // Kept in a field because applyValue refills this table later, so applyValue must not run
        // before createComponent has set it.
        table = new JTable();
        table.setModel(new ReadOnlyTableModel(this,
                new Object[][] {
                },
                new String[] {
                        "", I18n.translate(STRINGS[2]) + STRINGS[4], I18n.translate(
                        STRINGS[0])
                }
        ));

        final var formPanel = new JPanel();
        {
            var size = FormLayouts.panelInnerSize;
            // The height is fixed at 50 and the maximum size is copied from the preferred size, so
            // the vertical BoxLayout cannot stretch the panel past it.
            formPanel.setPreferredSize(new Dimension(size.width, 50));
            formPanel.setMaximumSize(new Dimension(formPanel.getPreferredSize()));
        }

        TableColumn col = table.getColumnModel().getColumn(1);
        col.setHeaderValue(I18n.translate(STRINGS[1]) + STRINGS[3] + LengthUnit.current().getSymbol() + "");
        {
            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            centerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
            // Applies only to columns whose model reports String as their class, not to every
            // column.
            table.setDefaultRenderer(String.class, centerRenderer);
        }
        {
            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            // This right-aligned renderer is given to column 2 alone, below.
            centerRenderer.setHorizontalAlignment( SwingConstants.RIGHT);

            table.getColumnModel().getColumn(0).setPreferredWidth(23);
            table.getColumnModel().getColumn(1).setPreferredWidth(195);
            table.getColumnModel().getColumn(2).setPreferredWidth(61);
            (table.getColumnModel().getColumn(2)).setCellRenderer( centerRenderer );
        }

        {
            var layout = new BorderLayout(0, 0);
            formPanel.setBorder(BorderFactory.createEmptyBorder(FormLayouts.iconGap, FormLayouts.mode, 0, 0));
            formPanel.setLayout(layout);
            formPanel.add(new JScrollPane(table));
        }

        // Replaces the unit-bearing header set on column 1 above.
        table.getColumnModel().getColumn(1).setHeaderValue(STRINGS[5]);
        // Setting the minimum, preferred and maximum width to 0 collapses column 2 on screen while
        // it stays in the model.
        table.getColumnModel().getColumn(2).setMinWidth(0);
        table.getColumnModel().getColumn(2).setPreferredWidth(0);
        table.getColumnModel().getColumn(2).setMaxWidth(0);

        var panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(formPanel);

        // Built only for its side effects on the table and store; no reference is kept.
        new TableSelectionBinder(table, getItems());

        // The empty TableRows only triggers the first fill, since applyValue reads the rows from
        // the store.
        applyValue(new TableRows());
        return panel;
    }

    @Override
    protected void applyValue(TableRows value) {
        FormLayouts.fillTableFromMap(getItems(), table);
        table.revalidate();
    }

    @Override
    protected TableRows fetch() {
        Object obj = readValue();
        // The instanceof test also turns a null stored value into an empty TableRows.
        return obj instanceof TableRows ? (TableRows) obj : new TableRows();
    }

    @Override
    public TableRows getCurrent() {
        return null;
    }

    // Decodes the class's string table from two encoded segments.
    static {
        String[] table = new String[6];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0012';
        int pos = -1;
        int key = 87;
        boolean secondPart = false;
        // Pre-filling keeps every slot non-null even if fewer entries are decoded than the table
        // holds.
        java.util.Arrays.fill(table, "");
        while (true) {
            if (length == 0) break;
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 95;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 60;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // Each char is XORed with the segment key combined with a mask that repeats every
                // seven positions.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                // The char just after each segment gives the length of the next segment.
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            partLength = '\t';
            pos = -1;
            key = 86;
            secondPart = true;
        }
        STRINGS = table;
    }
}
