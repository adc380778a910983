package unnamed;

import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Puts a styled label back to its resting text and colour once its message has been shown long enough. */
class LabelResetTask extends TimerTask {
    private final StyledLabel label;
    private final JLabel target;

    LabelResetTask(StyledLabel label, JLabel target) {
        this.label = label;
        this.target = target;
    }

    @Override
    public void run() {
        // The timer runs this off the event thread, so the label is changed through invokeLater.
        SwingUtilities.invokeLater(() -> {
            target.setText(label.rawText);
            target.setForeground(label.getBaseColor());
            target.setOpaque(false);
        });
    }
}
