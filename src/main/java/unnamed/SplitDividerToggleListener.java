/*
 * Item listener that drives a toolbar's split pane through the divider's own buttons when the
 * toolbar's mode toggle changes. Each event relabels the toggle and programmatically clicks the
 * first or second child of the split pane's divider. When the toggle is selected, the first button
 * is clicked. Unless BasePanel.currentFlag() returned nonzero, control then falls through, so the
 * second button is clicked too and the supplied on and off messages end up on the toggle. Any
 * exception, such as a failed cast of the UI or of a divider child, is only logged.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class SplitDividerToggleListener extends ComponentItemListener {

    /**
     * Messages shown on the toggle whenever the second divider button is clicked.
     */
    final private Messages onText, offText;
    final DockViewToolbar panel;

    SplitDividerToggleListener(DockViewToolbar panel, Object owner, String key, Component component, Messages on, Messages off) {
        super(owner, key, component);
        this.panel = panel;
        this.onText = on;
        this.offText = off;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Sampled before any clicks, and zero lets the selected branch continue into the
        // second-button block.
        int skip = BasePanel.currentFlag();
        try {
            if (panel.modeToggle.isSelected()) {
                BasicSplitPaneUI ui = (BasicSplitPaneUI)
                        panel.getSplitPane().getUI();
                JButton btnLeft = (JButton) ui.getDivider().getComponent(0);
                Messages text = Messages.defaultText;
                Messages warning = new Messages(labelKeys[1]);
                // On touch screens a single message serves as both label and tooltip.
                if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
                    text = new Messages(labelKeys[0]);
                    warning = text;
                }
                panel.modeToggle.setText(text
                        .toString());
                panel.modeToggle.setToolTipText(warning.toString());
                btnLeft.doClick();
                if (skip != 0) {
                    return;
                }
            }
            BasicSplitPaneUI ui = (BasicSplitPaneUI)
                    panel.getSplitPane().getUI();
            JButton btnRight = (JButton) ui.getDivider().getComponent(1);
            // onText becomes the label and offText the tooltip, whichever branch led here.
            panel.modeToggle.setText(onText.toString());
            panel.modeToggle.setToolTipText(offText.toString());
            btnRight.doClick();
        } catch (Exception ex) {
            Log.logger.error(ex.getLocalizedMessage());
        }
    }

    private static final String labelKeys[];

    static {
        //<editor-fold defaultstate="collapsed" desc="obfuscated strings">
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '/';
        int pos = -1;

        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (blobLength == 0) { break; }
            pos++;
            char[] e = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            // each char is XORed with a fixed key and a 7-step rolling mask
            do {
                e[i] = (char) (e[i] ^ (42 ^ (i % 7 == 0 ? 0x68 : i % 7 == 1 ? 0x7a : i % 7 == 2 ? 0x2b : i % 7 == 3 ? 0x45 : i % 7 == 4 ? 0x58 : i % 7 == 5 ? 0x34 : 0x79)));
                i++;
            } while (i < e.length);
            decoded[count++] = new String(e).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            break;
        }
        labelKeys = decoded;
//</editor-fold>
    }
}
