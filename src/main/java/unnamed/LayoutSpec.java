package unnamed;

import java.awt.LayoutManager;

/** Description of a panel layout that makes its layout manager on demand. */
public abstract class LayoutSpec {
    protected String suffix;
    protected boolean suffixed;

    public abstract LayoutManager createLayout();

    public abstract boolean isValid();

    protected abstract String join();
}
