package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Helpers that read and add elements of XML documents. */
public final class TransformReader {

	private TransformReader() {
	}

	/** The nodes of the list, as a list. */
	public static List<Node> elementList(NodeList nodes) {
		// A snapshot: a live NodeList follows changes to the document, this list doesn't.
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return list;
	}

	/** Adds a child element {@code tag} holding {@code text}. */
	public static Element appendElement(Element parent, String tag, String text) {
		Element element = parent.getOwnerDocument().createElement(tag);
		// Empty text adds no text node, leaving an empty element; null text throws
		// NullPointerException.
		if (!text.isEmpty()) {
			element.setTextContent(text);
		}
		parent.appendChild(element);
		return element;
	}

	/** The text of the first child element {@code tag}, or null when there is none. */
	public static String readString(Element parent, String tag) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested element of that tag can match.
		Node node = parent.getElementsByTagName(tag).item(0);
		return node == null ? null : node.getTextContent();
	}

	/** The text of the first child element {@code tag}, or null when there is none. */
	public static String getText(Element parent, String tag) {
		return readString(parent, tag);
	}

	/** The whole number in the first child element {@code tag}, or 0 when there is none. */
	public static int readInt(Element parent, String tag) {
		String text = readString(parent, tag);
		// Blanks around the number are allowed; other text, even an empty element, throws
		// NumberFormatException.
		return text == null ? 0 : Integer.parseInt(text.trim());
	}

	/** The number in the first child element {@code tag}, or the default when there is none. */
	public static double readDouble(Element parent, String tag, double defaultValue) {
		String text = readString(parent, tag);
		// Blanks around the number are allowed; other text, even an empty element, throws
		// NumberFormatException.
		return text == null ? defaultValue : Double.parseDouble(text.trim());
	}

	/** The first element at or below {@code root} whose id is {@code id}, or null. */
	public static Element findElement(Element root, String id) {
		// Depth first: the root, then each child's subtree in order, so the earliest match in
		// document order wins.
		if (id.equals(root.getAttribute("id"))) {
			return root;
		}
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only elements carry ids; text and comment nodes are skipped.
			if (children.item(i) instanceof Element) {
				Element found = findElement((Element) children.item(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of the first child element {@code tag}, or null when there is none. */
	public static String readValue(Element parent, String tag) {
		return readString(parent, tag);
	}
}
