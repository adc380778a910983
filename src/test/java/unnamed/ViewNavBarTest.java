/*
 * Attaches a ViewNavBar to a 400 by 300 Scene2 and drives it with synthetic left-button presses on
 * the canvas. Presses inside the bar trigger its buttons, and a press outside it goes to the view.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

class ViewNavBarTest {

	/**
	 * Sends a single left-button press, with no release, straight to the component's event
	 * dispatch.
	 */
	private static void press(java.awt.Component target, int x, int y) {
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void theZoomButtonsMoveTheCameraToItsTarget() {
		Scene2 view = new Scene2(new Document2(), ScanMode.AUTOMATIC, "");
		view.setSize(400, 300);
		view.doLayout();
		ViewNavBar.create(view, List.of(ActionType2.ZOOM), Alignment.CENTER);
		// the bar stands after the widest item, centred: its first button at (35, 135), the second 34 further
		press(view.getCanvas(), 40, 140);
		// From the starting position, the first zoom button leaves the camera at z 9 and the
		// second at z 10.
		assertEquals(9.0, view.getCamera().getPosition(null).z, 1e-9);
		press(view.getCanvas(), 74, 140);
		assertEquals(10.0, view.getCamera().getPosition(null).z, 1e-9);
	}

	@Test
	void aClickBesideTheBarReachesTheView() {
		Scene2 view = new Scene2(new Document2(), ScanMode.AUTOMATIC, "");
		view.setSize(400, 300);
		view.doLayout();
		ViewNavBar.create(view, List.of(ActionType2.RESET_VIEW), Alignment.CENTER);
		view.getCamera().lookAt(new geometry.Point32(1, 2, 3), 2);
		// The press at (200, 20) lies outside the bar, so the scale of 2 set by lookAt is kept.
		// The press on the reset button then brings the scale back to 1.
		press(view.getCanvas(), 200, 20);
		assertEquals(2f, view.getCamera().getScale());
		press(view.getCanvas(), 40, 140);
		assertEquals(1f, view.getCamera().getScale());
	}
}
