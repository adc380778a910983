/*
 * Tests that confirming the patch dialog stores the entered values as the settings of its mode.
 * showModal blocks, so a Swing timer fills in the dialog and clicks its button. The timer also
 * answers any confirmation dialog with YES, then the test reads the stored settings back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.Timer;

import core.ClQueue;
import core.PatchMode;
import d.PatchSettings;
import org.junit.jupiter.api.Test;

class PatchDialogTest {

	/**
	 * Looks only at the direct children of the content pane, so the indexes below count from that
	 * level.
	 */
	private static <T> List<T> children(JDialog dialog, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : dialog.getContentPane().getComponents())
			if (type.isInstance(component))
				found.add(type.cast(component));
		return found;
	}

	@Test
	void okAppliesTheSettingsOfTheMode() {
		AppContext3 app = new AppContext3();
		// A scene is built on the app before the dialog opens.
		new Scene2(app, ScanMode.AUTOMATIC, "");
		boolean[] clicked = { false };
		// Every 200 ms the timer scans the open windows. It fills and confirms the patch dialog
		// only once, guarded by clicked[0]. It answers every option pane it sees with YES_OPTION,
		// so the modal loop can end.
		Timer driver = new Timer(200, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof PatchDialog && window.isShowing() && !clicked[0]) {
					clicked[0] = true;
					PatchDialog dialog = (PatchDialog) window;
					List<JTextField> fields = children(dialog, JTextField.class);
					fields.get(0).setText("5");
					fields.get(1).setText("0.5");
					children(dialog, JSlider.class).get(0).setValue(128);
					children(dialog, JButton.class).get(3).doClick();
				} else if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION);
				}
			}
		});
		// With coalescing off, timer events that fall behind are not merged, so the scan keeps
		// running while the modal dialog is open.
		driver.setCoalesce(false);
		driver.start();
		// Blocks until the dialog closes and returns whether the settings were applied.
		boolean applied = PatchDialog.showModal(null, PatchMode.DEMO_PATCH, true);
		driver.stop();
		assertTrue(applied);
		PatchSettings settings = ClQueue.getInstance().getPatch(PatchMode.DEMO_PATCH);
		// The slider value 128 becomes the strength and the first field's "5" becomes the first
		// value.
		assertEquals(128, settings.getStrength());
		assertEquals(5f, settings.getFirstValue());
	}
}
