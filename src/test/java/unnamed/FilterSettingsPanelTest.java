/*
 * Finds the sliders and combo boxes of a filter settings panel by walking its components, and
 * drives them as a user would. It checks the effect radius and the model choice that follow.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

class FilterSettingsPanelTest {

	/**
	 * The walk is depth first and adds every match in visit order, a matching container included
	 * before its children, so indexes such as get(2) follow the panel's layout order.
	 */
	private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				find((Container) component, type, found);
		}
		return found;
	}

	@Test
	void theRadiusSliderSetsTheEffect() {
		AppContext7 context = new AppContext7();
		FilterSettingsPanel panel = new FilterSettingsPanel(context);
		JSlider radius = find(panel, JSlider.class, new ArrayList<>()).get(0);
		radius.setValue(30);
		assertEquals(30, context.getContext().getRadius());
	}

	@Test
	void slidersThatMatchAModelSelectIt() {
		FilterSettingsPanel panel = new FilterSettingsPanel(new AppContext7());
		List<JSlider> sliders = find(panel, JSlider.class, new ArrayList<>());
		// Sliders 2, 3 and 4 are set to 2, 10 and 20, the values of the MEDIUM model, which the
		// second combo box then shows as selected.
		sliders.get(2).setValue(2);
		sliders.get(3).setValue(10);
		sliders.get(4).setValue(20);
		assertEquals(ModelKind.MEDIUM, find(panel, JComboBox.class, new ArrayList<>()).get(1).getSelectedItem());
	}
}
