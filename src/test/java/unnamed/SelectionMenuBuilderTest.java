package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import filter.Shell;
import selection.ExcludeMode;

class SelectionMenuBuilderTest {

	@Test
	void isolatingAnItemFromItsMenuCutsTheCloudsToItAndTheNextMenuTakesItBack() {
		Item item = new SegmentItem(null, new Metadata(), new geometry.Point32(), 1);
		// The selection state is shared, so it is reset first to keep earlier tests from changing
		// the menu.
		Stage.getSelectionState().reset();
		List<MenuEntry> menu = new ArrayList<>();
		assertTrue(SelectionMenuBuilder.addSetOperationItems(item, menu));
		// isolate, then exclude; no swap while the item has no shell
		assertEquals(2, menu.size());
		((ActionMenuItem) menu.get(0)).run();
		// Running isolate gives the item a shell in ISOLATE mode.
		assertEquals(ExcludeMode.ISOLATE, ((Shell) Stage.getSelectionState().findTool(item)).getMode());

		List<MenuEntry> next = new ArrayList<>();
		assertTrue(SelectionMenuBuilder.addSetOperationItems(item, next));
		// an isolated segment can't be excluded; its shell adds the swap of union and intersection
		assertEquals(2, next.size());
		((ActionMenuItem) next.get(1)).run();
		assertEquals(SetOperation.INTERSECTION, Stage.getSelectionState().getOperation());
		((ActionMenuItem) next.get(0)).run();
		// Entry 0 of the second menu takes the isolation back, leaving the item with no tool.
		assertNull(Stage.getSelectionState().findTool(item));
	}
}
