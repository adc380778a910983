/*
 * Renders each JList cell as this one left-aligned label, reading the cell value as a String array
 * whose first entry is the text, shown after the class-wide prefix, and whose second entry names a
 * 16-pixel icon fetched through IconLoader. Every call returns the same instance, so each cell
 * overwrites the previous cell's state.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class ListItemRenderer
extends JLabel
implements ListCellRenderer<Object> {
    private static final long serialVersionUID = 1L;
    private static final String prefix;

    public ListItemRenderer() {
        this.setHorizontalAlignment(2);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> jList, Object object, int n, boolean bl, boolean bl2) {
        // A value that is not a String array throws ClassCastException, and a null value skips
        // text and icon, leaving what the previous cell set.
        String[] stringArray = (String[])object;
        if (stringArray != null) {
            String string = stringArray[0];
            this.setText(prefix + string);
            this.setIcon(IconLoader.loadIcon("", stringArray[1], 16));
        }
        this.setBorder(new EmptyBorder(0, 10, 0, 0));
        return this;
    }

    static {
        // Decodes the prefix string.
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 92;
                    break;
            }
            // Each char is XORed with 80 XOR a mask picked by its position modulo 7.
            chars[index] = (char)(chars[index] ^ (80 ^ mask));
            ++index;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }
}
