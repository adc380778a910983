/*
 * Builds node context menus through a stub host that lists one surface and has no window, then
 * runs entries by index. Open points the scene camera at the node, restore makes a hidden node
 * visible, and with node detection enabled further entries attach the node to the document's
 * models and make it persistent. The survey window's row menu from Group2 restores a hidden node
 * the same way.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class NodeContextMenuTest {

	/**
	 * The stub host has no window and lists only the given node as its surfaces.
	 */
	private static ViewHost host(BaseSurface node) {
		return new ViewHost() {
			@Override
			public Window getWindow() {
				return null;
			}

			@Override
			public List<BaseSurface> getSurfaces() {
				return List.of(node);
			}
		};
	}

	@Test
	void openLooksAtTheNodeAndRestoreShowsItAgain() {
		Document2 document = new Document2();
		document.prepare();
		Scene2 scene = new Scene2(document, ScanMode.AUTOMATIC, "top");
		document.addScene(scene);
		BaseSurface node = ContextMenuTest.surface("slab", 4, 0, 0);
		node.setVisible(false);

		List<MenuEntry> menu = new NodeContextMenu(host(node), node).buildMenuItems(new ActionContext(null, node, 0, 0));
		// Without node detection the menu holds four entries.
		assertEquals(4, menu.size());
		((ActionMenuItem) menu.get(0)).run();
		// The surface is made at (4, 0, 0), so opening it sets the camera target to that point.
		assertEquals(new Point32(4, 0, 0), scene.getCamera().getTarget());
		((ActionMenuItem) menu.get(2)).run();
		assertTrue(node.isVisible());
	}

	@Test
	void withNodeDetectionTheNodeIsAttachedAndKept() {
		Document2 document = new Document2();
		document.prepare();
		BaseSurface node = ContextMenuTest.surface("slab", 0, 0, 0);
		// The feature flag is global, so it is turned off again in finally.
		FeatureFlag.PLATINE_DETECTION.setEnabled(true);
		try {
			List<MenuEntry> menu = new NodeContextMenu(host(node), node).buildMenuItems(new ActionContext(null, node, 0, 0));
			((ActionMenuItem) menu.get(3)).run();
			assertEquals(List.of(node), document.getModels());
			((ActionMenuItem) menu.get(menu.size() - 1)).run();
			assertTrue(node.isPersistent());
		} finally {
			FeatureFlag.PLATINE_DETECTION.setEnabled(false);
		}
	}

	@Test
	void aRowOfTheSurveyWindowsTableOpensTheMenuOfItsSurface() {
		Document2 document = new Document2();
		document.prepare();
		BaseSurface node = ContextMenuTest.surface("slab", 4, 0, 0);
		node.setVisible(false);
		List<MenuEntry> menu = new Group2(document, null, null).buildMenuItems(new ActionContext(null, node, 0, 0));
		((ActionMenuItem) menu.get(2)).run();
		assertTrue(node.isVisible());
	}
}
