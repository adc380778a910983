/*
 * Sets the mouse bindings in the settings dialog so that each binding panel has only the checkbox
 * at its own index ticked, then presses the default button and checks that the first key binding
 * has shift without ctrl.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import app.shortcut.Modifiers;
import org.junit.jupiter.api.Test;

class SettingsDialog2Test {

	/**
	 * Depth-first search that does not descend into a component once it has matched, so panels of
	 * the same type nested inside it are not collected.
	 */
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			else if (component instanceof Container)
				find((Container) component, type, found);
		}
		return found;
	}

	@Test
	void okKeepsAChangedMouseBinding() {
		SettingsDialog2 dialog = new SettingsDialog2(null, new AppContext3().getContext());
		for (GroupListPanel section : find(dialog.getContentPane(), GroupListPanel.class, new ArrayList<>())) {
			List<OptionsPanel> bindings = find(section, OptionsPanel.class, new ArrayList<>());
			for (int i = 0; i < bindings.size(); i++) {
				List<JCheckBox> boxes = find(bindings.get(i), JCheckBox.class, new ArrayList<>());
				// Clicking, not setSelected, fires the box's listeners so the dialog sees the
				// change; binding i ends with only checkbox i ticked.
				for (int c = 0; c < boxes.size(); c++)
					if (boxes.get(c).isSelected() != (c == i))
						boxes.get(c).doClick();
			}
		}
		dialog.getRootPane().getDefaultButton().doClick();
		Modifiers rotate = (Modifiers) ThreeDSettings.getKeys().get(0).getParts().get(0);
		assertTrue(rotate.isShift());
		assertFalse(rotate.isCtrl());
	}
}
