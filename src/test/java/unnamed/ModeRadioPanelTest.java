/*
 * Clicks the translate radio in a shown panel and checks that the handle enters translate mode and
 * a tooltip popup shows below the radio. The popup turns down Escape and takes digits; a zoom
 * action then hides it and restores the default mode. Windows opened by the test are found against
 * the list taken beforehand and are disposed at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ModeRadioPanelTest {

	@Test
	void translateRadioSetsTheHandleModeAndOpensTheStepPopupBelowIt() throws Exception {
		// A current container is set and the shared context unlocked before the panel is built;
		// the container is cleared again in finally.
		AppContext4.setCurrentContainer(new Container2("moved"));
		AppContext4.getInstance().setLocked(false);
		AppContext7 context = new AppContext7();
		JFrame[] frame = new JFrame[1];
		ModeRadioPanel[] panel = new ModeRadioPanel[1];
		java.util.List<Window> before = java.util.List.of(Window.getWindows());
		try {
			// Building, showing and clicking run on the event thread, and the frame is shown so
			// the radio has a screen location for the popup to be placed against.
			SwingUtilities.invokeAndWait(() -> {
				panel[0] = new ModeRadioPanel(context, 2);
				frame[0] = new JFrame();
				frame[0].add(panel[0]);
				frame[0].pack();
				frame[0].setVisible(true);
				panel[0].getTranslateRadio().doClick();
			});
			assertEquals(TransformType.TRANSLATE, TransformHandle.getInstance().transformMode);
			TooltipPopup popup = null;
			for (Window window : Window.getWindows()) {
				if (window instanceof TooltipPopup && window.isVisible()) {
					popup = (TooltipPopup) window;
				}
			}
			assertTrue(popup != null);
			// The popup's top edge must lie below the radio's top edge on screen.
			assertTrue(popup.getY() > panel[0].getTranslateRadio().getLocationOnScreen().y);
			assertFalse(popup.allowsKey(new KeyEvent(popup, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
			assertTrue(popup.allowsKey(new KeyEvent(popup, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_1, '1')));

			// The zoom action runs on the event thread like the click, so its effects are visible
			// once invokeAndWait returns.
			SwingUtilities.invokeAndWait(context::actionZoom);
			assertFalse(popup.isVisible());
			assertEquals(TransformType.DEFAULT, TransformHandle.getInstance().transformMode);
		} finally {
			AppContext4.setCurrentContainer(null);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					// Only windows that did not exist before the test are disposed, leaving
					// earlier ones alone.
					if (!before.contains(window))
						window.dispose();
				}
			});
		}
	}
}
