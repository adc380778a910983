/*
 * Shows or hides the owner dialog's position panel inside a given container when a check box is
 * toggled. The layout constraint used when adding the panel is built once in the static
 * initializer. After each change, the container and its parent are validated and repainted so that
 * the new layout appears.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class CheckBoxPanelToggleListener implements ActionListener
{
    final ObjectEditorDialog owner;
    private final JPanel panel;
    /**
     * Layout constraint passed each time the position panel is added, set only by the static
     * initializer.
     */
    private static final String constraint;
    
    static {
        // Decodes the layout constraint
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            // A do-while body runs once before its test, so this guard keeps it from indexing an
            // empty array.
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 126;
                    break;
                }
                case 1: {
                    mask = 35;
                    break;
                }
                case 2: {
                    mask = 104;
                    break;
                }
                case 3: {
                    mask = 124;
                    break;
                }
                case 4: {
                    mask = 24;
                    break;
                }
                case 5: {
                    mask = 19;
                    break;
                }
                default: {
                    mask = 13;
                    break;
                }
            }
            // Each char is XORed with the key combined with one of seven masks, chosen by index
            // mod 7.
            chars[index] = (char)(chars[index] ^ (89 ^ mask));
            ++index;
        } while (index < chars.length);
        constraint = new String(chars).intern();
    }
    
    CheckBoxPanelToggleListener(final ObjectEditorDialog owner, final JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String currentName = ObjectEditorDialog.getCurrentName();
        // When the box is unchecked, the panel is removed and is put back only if a current name
        // is set.
        if (!((JCheckBox)actionEvent.getSource()).isSelected()) {
            this.panel.remove(this.owner.positionPanel);
            if (currentName != null) {
                this.panel.add(this.owner.positionPanel, CheckBoxPanelToggleListener.constraint);
            }
        }
        else {
            // Container.add first detaches the component from any current parent, so adding a
            // panel that is already shown does not duplicate it.
            this.panel.add(this.owner.positionPanel, CheckBoxPanelToggleListener.constraint);
        }
        // validate lays out the changed container, and repaint(50L) asks for a repaint within 50
        // ms. The parent pass then lets the surrounding layout adjust to the new size.
        this.panel.validate();
        this.panel.repaint(50L);
        this.panel.getParent().validate();
        this.panel.getParent().repaint(50L);
    }
}
