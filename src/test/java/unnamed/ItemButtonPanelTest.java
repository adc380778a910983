/*
 * Feeds the item button panel a change event carrying a config read from a temporary file. It
 * checks that the first button's text is built as the name followed by the type in brackets:
 * "Bracket (part)".
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ItemButtonPanelTest {

	@Test
	void theButtonShowsTheCurrentItemsName() throws Exception {
		Path file = Files.createTempFile("item", ".cfg");
		Files.writeString(file, "name=Bracket\ntype=part\n");
		ItemButtonPanel panel = new ItemButtonPanel(new AppContext7(), 2);
		ChangeEvent2 event = new ChangeEvent2(this);
		event.config = new Config(file, null, true);
		panel.update(event);
		assertEquals("Bracket (part)", ((JButton) panel.getComponent(0)).getText());
		Files.delete(file);
	}
}
