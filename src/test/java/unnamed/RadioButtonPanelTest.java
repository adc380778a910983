/*
 * Turns lines of the shared client settings into radio buttons in a palette, and shows how a click
 * starts a creation mode on the context. The button lines are stored in the `ClientInfo` singleton
 * before the panel is built, so each test must set them first. They must also be cleared
 * afterwards, because the singleton outlives each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RadioButtonPanelTest {

	/**
	 * Resets the settings entry under the empty key to null, so the button lines of one test never
	 * reach the panel built by the next.
	 */
	@AfterEach
	void clear() {
		ClientInfo.getInstance().setValue("", null);
	}

	@Test
	void withoutButtonLinesThePaletteStaysEmpty() {
		RadioButtonPanel panel = new RadioButtonPanel(new AppContext7(), 0);
		assertEquals(0, panel.getComponentCount());
	}

	@Test
	void inReadOnlyModeThePaletteHoldsItsDefaultButtonInAGroup() {
		// Overrides only the read-only check, so the same panel constructor takes its read-only
		// branch.
		AppContext7 readOnly = new AppContext7() {
			@Override
			public boolean isReadOnlyMode() {
				return true;
			}
		};
		RadioButtonPanel panel = new RadioButtonPanel(readOnly, 0);
		// Read-only mode puts in four components even though no button lines were set, and the
		// first of them starts selected.
		assertEquals(4, panel.getComponentCount());
		assertTrue(((JRadioButton) panel.getComponent(0)).isSelected());
	}

	@Test
	void aButtonLineBecomesAModeThatStartsItsCreationThenStopsOnTheMissingPreview() {
		// the lines are cut into single characters: command, text, icon, tooltip, type code, extra value
		ClientInfo.getInstance().setValue("", List.of("ab c7x", "short"));
		AppContext7 app = new AppContext7();
		RadioButtonPanel panel = new RadioButtonPanel(app, 0);
		// Two lines give a single button, so the line "short" yields no component.
		assertEquals(1, panel.getComponentCount());
		// Before any click, no creation mode class has been performed.
		assertNull(app.getPerformed(ActionType.SET_ITEM_CREATE_MODE_CLASS));
		JRadioButton button = (JRadioButton) panel.getComponent(0);
		assertThrows(NullPointerException.class, button::doClick);
		// The fifth character of "ab c7x" gives the type code 7, and its sixth character gives the
		// extra value "x".
		assertEquals(7, app.getPerformed(ActionType.SET_ITEM_CREATE_MODE_CLASS));
		assertEquals("x", app.getCreationExtra());
	}
}
