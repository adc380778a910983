/*
 * Shows or hides the owner placement panel's bottom panel when a check box is toggled. The layout
 * constraint used when adding it is built once in the static initializer. After each change, the
 * owner, its parent and its grandparent are validated and repainted so that the size change
 * spreads outward.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class CheckBoxVisibilityListener implements ActionListener
{
    final PlacementPanel owner;
    /**
     * Layout constraint used each time the bottom panel is added back into the owner.
     */
    private static final String constraint;
    
    static {
        // Decodes the layout constraint
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            // Without this guard the do-while body would run once and index an empty array.
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 76;
                    break;
                }
                case 1: {
                    mask = 59;
                    break;
                }
                case 2: {
                    mask = 37;
                    break;
                }
                case 3: {
                    mask = 105;
                    break;
                }
                case 4: {
                    mask = 95;
                    break;
                }
                case 5: {
                    mask = 41;
                    break;
                }
                default: {
                    mask = 11;
                    break;
                }
            }
            // Each char is XORed with the key combined with one of seven masks, chosen by index
            // mod 7.
            chars[index] = (char)(chars[index] ^ (98 ^ mask));
            ++index;
        } while (index < chars.length);
        constraint = new String(chars).intern();
    }
    
    CheckBoxVisibilityListener(final PlacementPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String currentName = ObjectEditorDialog.getCurrentName();
        // When the box is unchecked, the bottom panel is removed and is re-added only if a current
        // name is set.
        if (!((JCheckBox)actionEvent.getSource()).isSelected()) {
            this.owner.remove(this.owner.bottomPanel);
            if (currentName != null) {
                this.owner.add(this.owner.bottomPanel, CheckBoxVisibilityListener.constraint);
            }
        }
        else {
            // Container.add detaches the component from its old parent first, so adding it again
            // does not create a duplicate.
            this.owner.add(this.owner.bottomPanel, CheckBoxVisibilityListener.constraint);
        }
        this.owner.validate();
        this.owner.repaint(50L);
        // The owner must sit at least two containers deep when this runs, or these getParent
        // chains throw a NullPointerException.
        this.owner.getParent().validate();
        this.owner.getParent().repaint(50L);
        this.owner.getParent().getParent().validate();
        this.owner.getParent().getParent().repaint(50L);
    }
}
