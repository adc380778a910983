/*
 * Drives a dialog bound to one path setting: editing its text field writes the path through the
 * binding's setter and informs an observer, and showing the dialog throws
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BaseDialog2Test {

	static class PathDialog extends BaseDialog2 {
		Path path = Paths.get("a");
		/**
		 * The binding reads and writes the dialog's path field, is always enabled, and its setter
		 * always returns true.
		 */
		final BindingKey key = Context2.create(SettingType.PATH, "path", (PathDialog d) -> d.path, (PathDialog d, Path p) -> {
			d.path = p;
			return true;
		}, d -> EditState.ENABLED);

		@Override
		public List<BindingKey> getPanelBindings() {
			return List.of(key);
		}

		@Override
		protected boolean isCloseEnabled() {
			return true;
		}

		@Override
		protected ButtonType getButtonType() {
			return ButtonType.VALIDATE_CANCEL;
		}

		@Override
		protected String getTitleKey() {
			return "title";
		}

		@Override
		protected boolean isValidated() {
			return path != null;
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	void anEditedElementWritesItsValueAndTellsItsObservers() throws Exception {
		PathDialog dialog = new PathDialog();
		List<Object> told = new ArrayList<>();
		dialog.addObserver(dialog.key, (o, value) -> told.add(value));
		SwingUtilities.invokeAndWait(() -> {
			// Runs on the event thread through invokeAndWait, so the checks that follow see the
			// edit.
			JComponent panel = ComponentBuilder.build(dialog.getComponents());
			// The field is the second child of the first panel; its text starts as a, the initial
			// path.
			JTextField field = (JTextField) ((JPanel) panel.getComponent(0)).getComponent(1);
			assertEquals("a", field.getText());
			field.setText("b/c");
			// postActionEvent fires the field's action listeners, as pressing Enter would.
			field.postActionEvent();
		});
		assertEquals(Paths.get("b/c"), dialog.path);
		assertEquals(List.of(Paths.get("b/c")), told);
	}

	@Test
	void showStopsAtTheHiddenPositionOfTheContent() throws Exception {
		// Called on the event thread, like the first test's component work.
		SwingUtilities.invokeAndWait(() -> assertThrows(IllegalArgumentException.class, () -> new PathDialog().show(null)));
	}
}
