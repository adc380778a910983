package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class SettingsDialogTest {

	/** Asks for two values, and answers the question with the action once it is shown. */
	private static Integer[] prompt(Consumer<JDialog> answer) {
		Set<Window> seen = new HashSet<>();
		Timer timer = new Timer(200, e -> {
			for (Window window : Window.getWindows()) {
				// a dialog that was shown at the tick before has taken the shown event, which resets the pane's value
				if (window instanceof JDialog && window.isShowing() && !seen.add(window)) {
					answer.accept((JDialog) window);
				}
			}
		});
		timer.start();
		SettingsDialog dialog = new SettingsDialog("title", true, "message", null);
		Integer[] values = dialog.promptValues(new String[] {"a", "b"}, new Integer[] {2, 25}, null, new Integer[] {200, 50});
		timer.stop();
		return values;
	}

	@Test
	void okReturnsTheSliderValues() {
		assertArrayEquals(new Integer[] {2, 25},
				prompt(dialog -> ((JOptionPane) dialog.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION)));
	}

	@Test
	void closingTheWindowReturnsNothing() {
		assertNull(prompt(dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING))));
	}
}
