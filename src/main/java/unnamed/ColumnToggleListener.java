package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Redraws the feature-by-edition window when an edition column is switched. */
public class ColumnToggleListener implements ActionListener {

    private final MainFrame3 frame;
    private final int column;

    public ColumnToggleListener(MainFrame3 frame, int column) {
        this.frame = frame;
        this.column = column;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Lays the frame out again before repainting, so the switched column's change in size
        // shows.
        frame.validate();
        frame.repaint();
    }
}
