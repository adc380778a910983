/*
 * Drives the publish dialog as a user would: it finds the title field and the buttons among the
 * content pane's children, types a new title, clicks a button on the event thread and checks that
 * the project document now carries that title.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import core.ProjectDocument;
import org.junit.jupiter.api.Test;

class PublishDialogTest {

	@Test
	void saveKeepsTheEditedTitle() throws Exception {
		ProjectDocument document = new ProjectDocument(new ArrayList<>());
		PublishDialog dialog = new PublishDialog(null, document);
		assertNull(OptionsDialog2.getStrings());
		List<JButton> buttons = new ArrayList<>();
		JTextField title = null;
		// Only direct children are scanned; the first text field met is taken as the title, and
		// buttons keep layout order, so index 1 is the second button added.
		for (Component component : dialog.getContentPane().getComponents()) {
			if (component instanceof JButton)
				buttons.add((JButton) component);
			else if (title == null && component instanceof JTextField)
				title = (JTextField) component;
		}
		title.setText("Survey 2024");
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// finish, so the document is already updated when checked.
		SwingUtilities.invokeAndWait(buttons.get(1)::doClick);
		assertEquals("Survey 2024", document.getTitle());
		dialog.dispose();
	}
}
