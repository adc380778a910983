/*
 * Tests how SettingsPanel works with shared application state. The axis toggles drive the axis
 * constraints of the singleton TransformHandle. The item combo mirrors the active account's items
 * that are not in the trash, and keeps the account's current item in step with its selection. Both
 * tests change global objects, so the first sets snapping back to off and the second clears the
 * account's item list before it ends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class SettingsPanelTest {

	@Test
	void axisTogglesConstrainTheTransformHandleAndSnappingClearsThem() {
		SettingsPanel panel = new SettingsPanel(new AppContext3());
		TransformHandle handle = TransformHandle.getInstance();
		// Snapping starts off, so the red and blue clicks are expected to set the X and Y
		// constraints. With snapping on, the green click later must leave Z unconstrained.
		handle.setSnapping(false);
		panel.getRedToggle().doClick();
		panel.getBlueToggle().doClick();
		assertTrue(handle.isConstrainedX());
		assertTrue(handle.isConstrainedY());
		// With two axes constrained, the test expects the third toggle to be disabled.
		assertFalse(panel.getGreenToggle().isEnabled());
		panel.getRedToggle().doClick();
		panel.getBlueToggle().doClick();
		assertFalse(handle.isConstrainedX() || handle.isConstrainedY());

		handle.setSnapping(true);
		// The green toggle is enabled by hand because the earlier two-axis state disabled it. With
		// snapping on, its click must leave Z unconstrained and disable red.
		panel.getGreenToggle().setEnabled(true);
		panel.getGreenToggle().doClick();
		assertFalse(handle.isConstrainedZ());
		assertFalse(panel.getRedToggle().isEnabled());
		// Leaves the shared handle's snapping off for tests that run after this one.
		handle.setSnapping(false);
	}

	/** An entry that can go to the trash. */
	static class TrashedEntry extends ListItem implements TrashableItem, Item {
		boolean inTrash;

		TrashedEntry(String name, Account2 owner) {
			super(name, owner);
		}

		@Override
		public boolean isInTrash() {
			return inTrash;
		}

		@Override
		public String getGroupName() {
			return getName();
		}

		@Override
		public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		}
	}

	@Test
	void comboLeavesTrashedEntriesOutAndChoosesTheAccountsCurrentOne() {
		// The active document's account is shared state, so its item list is cleared here and
		// again when the test ends.
		Account2 account = AppContext4.getActiveDocument();
		account.getItems().clear();
		ListItem first = new ListItem("first", account);
		TrashedEntry second = new TrashedEntry("second", account);
		account.getItems().add(first);
		account.getItems().add(second);
		Document2 document = new Document2();
		SettingsPanel panel = new SettingsPanel(new AppContext3());
		panel.populateCombo(document);
		// Neither entry is in the trash yet, so both are listed.
		assertEquals(2, panel.itemCombo.getItemCount());
		// Selecting index 1 passes the choice back to the account as its current item.
		panel.itemCombo.setSelectedIndex(1);
		assertSame(second, account.getCurrentItem());

		second.inTrash = true;
		// Trashing the current entry and clearing the account's current item, then sending
		// ITEM_MOVED_TO_OR_FROM_TRASH, rebuilds the combo. Only first remains, and the test
		// expects it to be selected.
		account.setCurrentItem(null);
		panel.onItemChanged(new ModificationEvent(second, ModificationType.ITEM_MOVED_TO_OR_FROM_TRASH));
		assertEquals(1, panel.itemCombo.getItemCount());
		assertSame(first, panel.itemCombo.getSelectedItem());
		// A full reload must agree with the event-driven update and still leave the trashed entry
		// out.
		panel.reloadItems();
		assertEquals(1, panel.itemCombo.getItemCount());
		account.getItems().clear();
	}
}
