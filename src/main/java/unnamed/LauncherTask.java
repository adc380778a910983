package unnamed;

/** Opens the feature-by-edition window with its table filled. */
public class LauncherTask implements Runnable {

    @Override
    public void run() {
        MainFrame3 frame = new MainFrame3();
        // The table is filled before the window is shown, so it never appears empty.
        frame.populateTable();
        frame.setVisible(true);
    }
}
