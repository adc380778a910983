package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the project label checks the project again. */
public class LabelMouseListener extends MouseAdapter {

    private final ProjectDialog dialog;

    public LabelMouseListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every click, of any button or count, runs the check again.
        dialog.refreshValidation();
    }
}
