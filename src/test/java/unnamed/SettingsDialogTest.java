package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class SettingsDialogTest {

	@Test
	void okReturnsTheSliderValues() {
		// promptValues blocks in a modal dialog. This timer presses OK on any showing dialog every
		// 200 ms, and is stopped once the call returns.
		Timer ok = new Timer(200, e -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		ok.start();
		SettingsDialog dialog = new SettingsDialog("title", true, "message", null);
		Integer[] values = dialog.promptValues(new String[] {"a", "b"}, new Integer[] {2, 25}, null, new Integer[] {200, 50});
		ok.stop();
		// OK with untouched sliders returns the initial values unchanged.
		assertArrayEquals(new Integer[] {2, 25}, values);
	}
}
