package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks a typed path or name again as it is typed. */
public class PathKeyListener extends KeyAdapter {

    private final Runnable check;

    public PathKeyListener(ProjectDialog dialog) {
        this.check = dialog::refreshValidation;
    }

    public PathKeyListener(FilePathPanel panel) {
        this.check = panel::updatePath;
    }

    /** Marks the preferences as changed as the path is typed, and checks them. */
    public PathKeyListener(SettingsDialog2 dialog) {
        // Any released key, even one that changes no text, marks the preferences as changed.
        this.check = () -> {
            dialog.changed = true;
            dialog.validateInputs();
        };
    }

    /**
     * Released rather than typed, so the check sees the text with the new character already in it.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        check.run();
    }

    public PathKeyListener(ImportDialog dialog) {
        this.check = dialog::updateImportButton;
    }
}
