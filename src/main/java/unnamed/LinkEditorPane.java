package unnamed;

import javax.swing.JEditorPane;

/** The HTML pane of a page view, showing an entity's page and its links. */
public class LinkEditorPane extends JEditorPane {

    private static final long serialVersionUID = 1L;

    private final PageView view;
    private int hoverIndex = -1;

    public LinkEditorPane(PageView view) {
        // Starts as empty HTML; a JEditorPane reports link clicks only when it is not editable.
        super("text/html", "");
        this.view = view;
        setEditable(false);
    }

    public PageView getView() {
        return view;
    }

    /** The index of the link under the pointer, -1 for none. */
    public int getHoverIndex() {
        return hoverIndex;
    }

    public void setHoverIndex(int index) {
        this.hoverIndex = index;
        // Repaints so the hovered link's look follows the pointer at once.
        repaint();
    }
}
