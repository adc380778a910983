package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class Sphere2Test {

	@Test
	void twoClicksDrawTheSphereWithItsAreaAndVolumeAndTheVolumeSetsTheRadius() {
		Canvas canvas = new CaptureSource(new Document2()).getCanvas();
		Sphere2 sphere = new Sphere2(null, null);
		EventContext event = new EventContext();
		assertFalse(sphere.isSized());

		sphere.onClick(TransformHandle.getInstance(), canvas, event, 400, 300, new Point32(0, 0, 0), false, null);
		sphere.onClick(TransformHandle.getInstance(), canvas, event, 600, 300, new Point32(0.5, 0, 0), false, null);

		assertTrue(sphere.isSized());
		assertEquals(0.5, sphere.getRadius(false), 1e-4);
		assertEquals(Math.PI, ((Quantity<?>) sphere.getPropertyValue(MeasureProperty.AREA)).doubleValue(), 1e-3);
		assertEquals(Math.PI / 6, ((Quantity<?>) sphere.getPropertyValue(MeasureProperty.VOLUME)).doubleValue(), 1e-3);
		assertTrue(sphere.containsPoint(0.28, 0.28, 0.28));
		assertFalse(sphere.containsPoint(0.29, 0.29, 0.29));

		assertTrue(sphere.setPropertyValue(MeasureProperty.VOLUME, new Quantity<>(VolumeUnit.METRE3, 32 * Math.PI / 3), true));
		assertEquals(2.0, sphere.getRadius(false), 1e-4);
		assertEquals(EditState.READ_ONLY, sphere.getPropertyState(MeasureProperty.AREA, null));
		assertFalse(sphere.setPropertyValue(MeasureProperty.AREA, new Quantity<>(LengthUnit2.METRE2, 1.0), true));
	}
}
