package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class SettingsPanel3Test {

	@Test
	void applyStoresTheSpinnerValues() {
		SettingsPanel3 panel = new SettingsPanel3();
		JSpinner threads = null;
		JButton apply = null;
		for (Component component : panel.getComponents()) {
			// The first spinner is taken as the thread count, so reordering the panel's spinners
			// breaks this.
			if (threads == null && component instanceof JSpinner) {
				threads = (JSpinner) component;
			} else if (component instanceof JButton) {
				// The last button found is taken as apply.
				apply = (JButton) component;
			}
		}
		threads.setValue(7);
		apply.doClick();
		assertEquals(7, Constants.threadCount);
	}
}
