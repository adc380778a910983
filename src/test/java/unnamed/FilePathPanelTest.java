/*
 * Tests that the file path panel accepts only paths that exist, colours the text field to show
 * whether a path is valid, and tells its listeners about each setPath call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePathPanelTest {

	@TempDir
	Path dir;

	@Test
	void onlyAnExistingPathIsTaken() {
		FilePathPanel panel = new FilePathPanel(null, AppContext2.getInstance(), new AppConfig2(), "File", "", "", true);
		List<PathChangeEvent> events = new ArrayList<>();
		// The listener collects every path change event so the test can count them at the end.
		panel.addPathListener(events::add);

		panel.setPath(dir.toString());
		assertEquals(dir.toString(), panel.getPath());

		javax.swing.JTextField field = new javax.swing.JTextField(dir.resolve("missing").toString());
		// validatePath returns FALSE for a file that does not exist when the last flag is true,
		// and paints the field red.
		assertEquals(Boolean.FALSE, FilePathPanel.validatePath(field, new javax.swing.JLabel(), "", "", true));
		assertEquals(Color.RED, field.getForeground());

		panel.setPath(dir.resolve("missing").toString());
		// A path that does not exist is not kept; the panel's path becomes empty.
		assertEquals("", panel.getPath());
		// Both setPath calls fired an event, the accepted one and the rejected one.
		assertEquals(2, events.size());
	}

	@Test
	void aNewFileNamedWithoutAFolderIsCheckedInTheWorkingFolder() {
		javax.swing.JTextField field = new javax.swing.JTextField("not-yet-written.txt");
		// With the last flag false, a relative name that does not exist yet gets the WARNING
		// colour instead of red, and the result is still FALSE.
		assertEquals(Boolean.FALSE, FilePathPanel.validatePath(field, new javax.swing.JLabel(), field.getText(), "", false));
		assertEquals(Palette.WARNING, field.getForeground());
	}
}
