/*
 * Tests that the group panel counts two bindings with the same modifiers as a conflict and marks
 * the conflicting option panel in red.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JLabel;

import app.shortcut.KeyCombo;
import app.shortcut.Modifiers;
import org.junit.jupiter.api.Test;

class GroupListPanelTest {

	@Test
	void twoBindingsWithTheSameModifiersAreAConflict() {
		// Both bindings use mouse button 1; rotate also needs Shift, so at first the two do not
		// match.
		int button = InputEvent.BUTTON1_DOWN_MASK;
		KeyCombo rotate = new KeyCombo(ControlKey.MOUSE_ROTATE_3D, new Messages("rotate"), new Modifiers(button | InputEvent.SHIFT_DOWN_MASK));
		KeyCombo pan = new KeyCombo(ControlKey.MOUSE_PAN_3D, new Messages("pan"), new Modifiers(button));
		GroupListPanel group = new GroupListPanel(List.of(rotate, pan), "group", null);
		assertEquals(0, group.countMatches());

		// Group component 1 is the item panel of the second binding, pan, and its first option
		// panel holds pan's modifiers.
		OptionsPanel panChecks = ((ItemPanel) group.getComponent(1)).getChecks().get(0);
		// Giving pan the same mask as rotate, button 1 plus Shift, makes one match, and the label
		// of that option panel turns red.
		panChecks.applySettings(new Modifiers(button | InputEvent.SHIFT_DOWN_MASK));
		assertEquals(1, group.countMatches());
		assertEquals(Color.RED, ((JLabel) panChecks.getComponent(0)).getForeground());
		// Comparing an option panel with null gives false.
		assertFalse(panChecks.isSameAs(null));
	}
}
