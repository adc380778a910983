/*
 * Hands each window-closing request of a MainFrame3 to that frame's closeWindow method.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the feature-by-edition window cancels it. */
public class MainWindowListener extends WindowAdapter {

    private final MainFrame3 frame;

    public MainWindowListener(MainFrame3 frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Called when the user asks to close the window from its title bar or system menu.
        frame.closeWindow();
    }
}
