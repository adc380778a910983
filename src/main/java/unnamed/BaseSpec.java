package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Layout of a record: a prefix and the names of its values, in order. */
public class BaseSpec {
    public String prefix;
    public final List<String> names = new ArrayList<>();

    public BaseSpec(String prefix, List<String> names) {
        this.prefix = prefix;
        // The names are added to the layout's own list, so later changes to the given list don't
        // reach it.
        this.names.addAll(names);
    }

    /** The layout of an element: its name and the names of its child elements. */
    public BaseSpec(MathUtil context, Element node) {
        this.prefix = node.getNodeName();
        // Only direct child elements count, in document order. Text, comments and deeper
        // descendants are skipped, and a name that repeats is kept each time.
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                names.add(child.getNodeName());
            }
        }
    }

    /** The number of values in a record. */
    public int count() {
        return names.size();
    }
}
