/*
 * Tests a property panel builder on a row inside a project. It checks the component and the
 * description made for the row, a toggle that clears drawing in the map but keeps the row drawn, a
 * creator button that removes the row, and the basic items of a row with a hidden name. find
 * gathers buttons from the built components in layout order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class PropertyPanelBuilderTest {

	/** The components of the type inside the component, in the order they are laid out. */
	static <T extends Component> List<T> find(Component component, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(component))
			found.add(type.cast(component));
		// Pre-order: the component itself comes before its children, each child subtree in turn.
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	@Test
	void paneTogglesWhereTheRowIsDrawnAndRemovesIt() {
		Document3 project = new Document3("Project");
		Document3 row = new Document3("Row");
		project.addChild(row);
		// An empty anonymous subclass is enough; none of the builder's behaviour is overridden.
		PropertyPanelBuilder builder = new PropertyPanelBuilder() {
		};
		assertNotNull(builder.createComponent(row));
		assertTrue(builder.describe(row).contains("Row"));

		List<JToggleButton> toggles = find(builder.buildMainGroup(row).createComponent(), JToggleButton.class);
		// The second toggle sets DRAWN_IN_MAP to false while DRAWN stays true.
		toggles.get(1).doClick();
		assertEquals(Boolean.FALSE, row.getValue(DisplayProperty.DRAWN_IN_MAP));
		assertEquals(Boolean.TRUE, row.getValue(DisplayProperty.DRAWN));

		// The first button of the creator row removes the row from the project's children.
		find(builder.buildCreatorRow(row).createComponent(), AbstractButton.class).get(0).doClick();
		assertTrue(project.getChildren().isEmpty());
	}

	@Test
	void aHiddenNameHasNoNameField() {
		List<PanelElement> items = new PropertyPanelBuilder() {
		}.getBasicItems(new Document3("Row"));
		// None of the basic items built for the row is a text field.
		assertFalse(items.stream().anyMatch(PanelTextField.class::isInstance));
	}
}
