/*
 * Drives a scene view with synthetic mouse clicks and checks that spheres appear in the current
 * project's scene only once the palette's context selects sphere mode. A pair of clicks then adds
 * one sized sphere, and the mode stays active for further clicks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class CaptureSourceTest {

	/**
	 * Builds a single left-button click at the given pixel and dispatches it straight to the
	 * component, so the view's mouse listeners run before the next assertion.
	 */
	private static void click(Component target, int x, int y) {
		target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Collects the Sphere2 items of the current project's scene in stream order, so the last
	 * element is taken as the newest sphere.
	 */
	private static List<Sphere2> spheres() {
		return AppContext4.getProject().getScene().getItems().stream().filter(Sphere2.class::isInstance).map(Sphere2.class::cast)
				.collect(Collectors.toList());
	}

	@Test
	void twoClicksInTheSphereModeOfThePaletteDrawOneSphereInTheProjectsScene() {
		AppContext3 app = new AppContext3();
		Scene2 view = new Scene2(new Document2(), ScanMode.AUTOMATIC, "");
		view.afterCreate();
		// Clicks go to the 3D canvas when the view has one and to the canvas wrapper otherwise.
		Component target = view.getCanvas().getCanvas3D() != null ? view.getCanvas().getCanvas3D() : view.getCanvas();
		int before = spheres().size();
		// With no palette mode chosen yet, a click must leave the sphere count unchanged.
		click(target, 400, 300);
		assertEquals(before, spheres().size());

		app.getContext().handleSelection(Sphere2.CLASS_ID, null);
		// The two clicks, 200 pixels apart on the same row, are expected to give exactly one new
		// sphere that is sized with radius 0.5.
		click(target, 400, 300);
		click(target, 600, 300);
		List<Sphere2> spheres = spheres();
		assertEquals(before + 1, spheres.size());
		Sphere2 sphere = spheres.get(spheres.size() - 1);
		assertTrue(sphere.isSized());
		assertEquals(0.5, sphere.getRadius(false), 1e-4);

		// Sphere mode stays active after a sphere is finished, so one more click already adds
		// another sphere.
		click(target, 400, 300);
		assertEquals(before + 2, spheres().size());
	}
}
