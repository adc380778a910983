/*
 * Writes a display config under a fresh XML root. With all defaults nothing is appended, and after
 * the zoom changes the write throws a DOMException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class DisplayConfigTest {

	@Test
	void defaultsAreNotWrittenAndAChangeStopsAtTheHiddenTagName() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		doc.appendChild(root);
		DisplayConfig config = new DisplayConfig();
		config.writeTo(root, "display");
		// A config left at its defaults adds no child node, so the root stays empty.
		assertEquals(0, root.getChildNodes().getLength());
		config.setZoom(2);
		assertThrows(DOMException.class, () -> config.writeTo(root, "display"));
	}
}
