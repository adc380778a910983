package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Looks up elements of an XML document. */
public final class ElementFinder {

    private ElementFinder() {
    }

    /** The text of the first element below {@code root} with the given tag, or null when there is none. */
    public static String findText(Element root, String tag) {
        // Searches all descendants in document order, so a nested match counts.
        NodeList elements = root.getElementsByTagName(tag);
        // getTextContent joins the text of all nodes below the element.
        return elements.getLength() > 0 ? elements.item(0).getTextContent() : null;
    }
}
