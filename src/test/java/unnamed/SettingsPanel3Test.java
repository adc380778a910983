/*
 * Fills the settings panel's spinners and presses its apply button, then checks that the values
 * land in the static `Constants` fields. The spinners are told apart only by their order among the
 * panel's components.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SettingsPanel3Test {

	@Test
	void applyStoresTheSpinnerValues() {
		SettingsPanel3 panel = new SettingsPanel3();
		List<JSpinner> spinners = new ArrayList<>();
		JButton apply = null;
		// Collects the spinners in component order and keeps the last button found as the apply
		// button.
		for (Component component : panel.getComponents()) {
			if (component instanceof JSpinner) {
				spinners.add((JSpinner) component);
			} else if (component instanceof JButton) {
				apply = (JButton) component;
			}
		}
		spinners.get(0).setValue(7);
		// Saves the shared static value so it can be put back after the test, since other tests
		// read the same field.
		int maxItems = Constants.maxItems;
		// The fourth spinner feeds `maxItems`, and the first feeds `threadCount`.
		spinners.get(3).setValue(23);
		apply.doClick();
		assertEquals(7, Constants.threadCount);
		assertEquals(23, Constants.maxItems);
		Constants.maxItems = maxItems;
	}
}
