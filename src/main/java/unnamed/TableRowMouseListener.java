/*
 * Handles presses on the object editor dialog's table. In column 0 it removes the category after
 * the user confirms. In columns 2 and 3 it opens a popup for the named action or budget, found
 * through the dialog's delegate. The two confirmation texts come from the string table built by
 * the static initializer.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

import geometry.Point3;

class TableRowMouseListener implements MouseListener
{
    final ObjectEditorDialog owner;
    /**
     * Index 0 is the confirmation message and index 1 is its title.
     */
    private static final String[] strings;
    
    static {
        // Decodes the packed string table
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\"';
        int position = -1;
        // The slots start filled, so any slot the loop never reaches holds a string rather than
        // null.
        java.util.Arrays.fill(decoded, "");
        // The char before each chunk gives that chunk's length; the first length is preset. Each
        // chunk is XORed with a key built from 19 and one of seven masks, chosen by index mod 7.
        while (true) {
            if (packedLength == 0) { break; }
            ++position;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 62;
                        break;
                    }
                    case 1: {
                        mask = 34;
                        break;
                    }
                    case 2: {
                        mask = 115;
                        break;
                    }
                    case 3: {
                        mask = 82;
                        break;
                    }
                    case 4: {
                        mask = 122;
                        break;
                    }
                    case 5: {
                        mask = 23;
                        break;
                    }
                    default: {
                        mask = 79;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (19 ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
    
    TableRowMouseListener(final ObjectEditorDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        final String currentName = ObjectEditorDialog.getCurrentName();
        final Point3 point = new Point3(mouseEvent.getX(), mouseEvent.getY());
        // Unlike the other table listeners, a left press here goes on only when a current name is
        // set; a right press always goes on.
        switch (mouseEvent.getButton()) {
            case 1: {
                if (currentName != null) {
                    break;
                }
                return;
            }
            case 3: {
                break;
            }
            default: {
                return;
            }
        }
        final int selectedRow = this.owner.table.getSelectedRow();
        final int selectedColumn = this.owner.table.getSelectedColumn();
        if (selectedColumn == 0) {
            final String categoryName = (String)this.owner.tableModel.getValueAt(selectedRow, selectedColumn);
            final Category category = this.owner.item.findCategory(categoryName);
            // Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION. Any other answer,
            // including closing the dialog, leaves the row in place.
            if (JOptionPane.showConfirmDialog(this.owner, TableRowMouseListener.strings[0], TableRowMouseListener.strings[1], 0) != 0) {
                return;
            }
            // The row and its category are removed together so that the table matches the item's
            // categories.
            this.owner.tableModel.removeRow(selectedRow);
            this.owner.item.removeCategory(category);
            // This return fires only when no name is set. Otherwise control falls through to the
            // other column checks, which cannot match the same column.
            if (currentName == null) {
                return;
            }
        }
        if (selectedColumn == 2) {
            final String actionName = (String)this.owner.table.getValueAt(selectedRow, selectedColumn);
            // The popup is anchored to the pressed component at the press point, cast back to int.
            new ActionContext(mouseEvent.getComponent(), ObjectEditorDialog.getDelegate(this.owner).findAction(actionName), (int)point.x, (int)point.y).show();
            if (currentName == null) {
                return;
            }
        }
        if (selectedColumn == 3) {
            final String budgetName = (String)this.owner.table.getValueAt(selectedRow, selectedColumn);
            new ActionContext(mouseEvent.getComponent(), ObjectEditorDialog.getDelegate(this.owner).findBudget(budgetName), (int)point.x, (int)point.y).show();
        }
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
}
