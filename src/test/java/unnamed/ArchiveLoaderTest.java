/*
 * Turns an element tree root > wall > door into rows and checks that each row hangs under its
 * parent element's row and the root row under the given scene, while the sources bag maps each
 * element to its row and to a model source.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ArchiveLoaderTest {

	private static Element3 node(String name, Element3 parent) {
		Element3 e = new Element3();
		e.setName(name);
		// Each node gets its own empty property bag.
		e.setData(new PropertyBag());
		if (parent != null)
			parent.addChild(e);
		return e;
	}

	@Test
	void nodeTreeBecomesRowTree() {
		Element3 root = node("root", null);
		Element3 wall = node("wall", root);
		Element3 door = node("door", wall);
		Document3 scene = new Document3("scene");
		PropertyBag sources = new PropertyBag();

		Document3 doc = ArchiveLoader.loadResource(null, root, null, new ModelSource(scene), null, false, false,
				new ConsoleProgress(), sources);

		assertEquals("root", doc.getName());
		assertSame(scene, doc.getParent());
		Document3 wallRow = (Document3) sources.get(wall);
		assertSame(doc, wallRow.getParent());
		assertSame(wallRow, ((Document3) sources.get(door)).getParent());
		// The second value stored for door is a ModelSource whose document is named door.
		assertEquals("door", ((ModelSource) sources.getSecond(door)).getDocument().getName());
	}
}
