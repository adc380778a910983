/*
 * Builds the context menu for a selected node and runs its move and copy entries against the
 * active layer of a prepared document. The last two entries are taken as the move and copy groups.
 * When that layer is locked, the menu is expected to end with a separator, and the entry three
 * from the end groups the selection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class ContextMenuProvider2Test {

	@Test
	void selectionIsCopiedAndMovedIntoTheCurrentRow() {
		Document2 document = new Document2();
		document.prepare();
		Document3 project = new Document3("Project");
		Document3 target = new Document3("Target");
		Document3 part = new Document3("Part");
		project.addChild(target);
		project.addChild(part);
		document.setActiveLayer(target);

		List<MenuEntry> entries = new ContextMenuProvider2(List.of(part)).buildMenuItems(new ActionContext(null, part, 0, 0));
		MenuGroup move = (MenuGroup) entries.get(entries.size() - 2);
		MenuGroup copy = (MenuGroup) entries.get(entries.size() - 1);

		((ActionMenuItem) copy.getChildren().get(1)).run();
		assertEquals(1, target.getChildren().size());
		assertEquals("Part", target.getChildren().get(0).getName());
		assertSame(project, part.getParent());

		((ActionMenuItem) move.getChildren().get(1)).run();
		assertSame(target, part.getParent());
		assertEquals(2, target.getChildren().size());
	}

	@Test
	void buildComponentGroupsTheSelectionEvenWhereALockedRowTakesNoMove() {
		Document2 document = new Document2();
		document.prepare();
		Document3 project = new Document3("Project");
		Document3 target = new Document3("Target");
		Document3 part = new Document3("Part");
		project.addChild(target);
		project.addChild(part);
		document.setActiveLayer(target);
		// With the active layer locked, the last menu entry is expected to be a separator.
		target.setValue(PropagationProperty.LOCK, true);

		List<MenuEntry> entries = new ContextMenuProvider2(List.of(part)).buildMenuItems(new ActionContext(null, part, 0, 0));
		assertEquals(MenuSeparator.class, entries.get(entries.size() - 1).getClass());

		((ActionMenuItem) entries.get(entries.size() - 3)).run();
		Document3 component = target.getChildren().get(0);
		assertSame(component, part.getParent());
	}
}
