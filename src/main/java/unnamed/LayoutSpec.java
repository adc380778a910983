package unnamed;

import java.awt.LayoutManager;

/** Description of a panel layout that makes its layout manager on demand. */
public abstract class LayoutSpec {
    protected String suffix;
    protected boolean suffixed;

    public abstract LayoutManager createLayout();

    public abstract boolean isValid();

    protected abstract String join();

    private static String[] names;

    /** The names of the layouts set for the program's panes, or null when none are set. */
    public static String[] getNames() {
        // The array itself is returned, so a change by the caller shows in later calls.
        return names;
    }
}
