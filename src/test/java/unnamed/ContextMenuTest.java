/*
 * Builds context menu entries for a selected surface and runs some of their actions. surface()
 * makes a BaseSurface whose measure is 0, with its frame at the given point and its axes along x,
 * y and z. The first test has an active 3d view in the document and checks the locate and isolate
 * groups. The second has no view and checks the hide group and a call with no action context.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector3;

class ContextMenuTest {

	static BaseSurface surface(String name, double x, double y, double z) {
		BaseSurface surface = new BaseSurface(name) {
			@Override
			public double getMeasure() {
				return 0;
			}
		};
		// The origin given here is what the locate action later sets as the camera target.
		surface.setFrame(new Point32(x, y, z), new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));
		return surface;
	}

	@Test
	void groupsLocateTheElementInThe3dViewAndIsolateItInAllViews() {
		Document2 document = new Document2();
		document.prepare();
		Preferences view = new Preferences(document, ScanMode.AUTOMATIC, "3d");
		view.setActive(true);
		document.addScene(view);
		BaseSurface wall = surface("wall", 1, 2, 3);
		BaseSurface floor = surface("floor", 5, 5, 5);
		document.attach(wall);
		document.attach(floor);

		List<MenuEntry> entries = new ArrayList<>();
		assertTrue(ContextMenu.buildEntries(entries, List.of(wall), new ActionContext(null, wall, 0, 0), null));

		// Five entries with a separator last; locate is first and isolate fourth.
		assertEquals(5, entries.size());
		assertInstanceOf(MenuSeparator.class, entries.get(4));
		MenuGroup locate = (MenuGroup) entries.get(0);
		assertTrue(((ExpandableMenuGroup) locate).isExpanded());
		((ActionMenuItem) locate.getChildren().get(2)).run();
		assertEquals(new Point32(1, 2, 3), view.getCamera().getTarget());

		MenuGroup isolate = (MenuGroup) entries.get(3);
		((ActionMenuItem) isolate.getChildren().get(1)).run();
		for (DisplayProperty drawn : new DisplayProperty[] { DisplayProperty.DRAWN, DisplayProperty.DRAWN_IN_MAP, DisplayProperty.DRAWN_IN_3D }) {
			assertEquals(Boolean.TRUE, wall.getValue(drawn));
			assertEquals(Boolean.FALSE, floor.getValue(drawn));
		}
	}

	@Test
	void withoutAViewOnlyTheTopViewAndAllViewsGetEntries() {
		new Document2().prepare();
		BaseSurface wall = surface("wall", 0, 0, 0);
		List<MenuEntry> entries = new ArrayList<>();
		ContextMenu.buildEntries(entries, List.of(wall), new ActionContext(null, wall, 0, 0), null);

		// With no view only two hide choices are listed; the first hides the wall from the map but
		// leaves it drawn in 3D.
		MenuGroup hide = (MenuGroup) entries.get(2);
		assertEquals(2, hide.getChildren().size());
		((ActionMenuItem) hide.getChildren().get(0)).run();
		assertEquals(Boolean.FALSE, wall.getValue(DisplayProperty.DRAWN_IN_MAP));
		assertEquals(Boolean.TRUE, wall.getValue(DisplayProperty.DRAWN_IN_3D));

		// A null action context still makes buildEntries return true.
		assertTrue(ContextMenu.buildEntries(new ArrayList<>(), List.of(wall), null, null));
	}
}
