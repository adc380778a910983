/*
 * Drives the sphere tool through mouse clicks, property edits and a drag, then checks its geometry
 * queries: ray hits, box relations and the generated mesh. It finally checks the volume it reports
 * under a scaled transform. Radius, area and volume stay linked, so setting one property changes
 * the others.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector3;

class Sphere2Test {

	@Test
	void twoClicksDrawTheSphereWithItsAreaAndVolumeAndTheVolumeSetsTheRadius() {
		Canvas canvas = new CaptureSource(new Document2()).getCanvas();
		Sphere2 sphere = new Sphere2(null, null);
		EventContext event = new EventContext();
		assertFalse(sphere.isSized());

		// The first click, at pixel (400, 300) and point (0, 0, 0), fixes the centre; the second,
		// at (0.5, 0, 0), sets radius 0.5.
		sphere.onClick(TransformHandle.getInstance(), canvas, event, 400, 300, new Point32(0, 0, 0), false, null);
		sphere.onClick(TransformHandle.getInstance(), canvas, event, 600, 300, new Point32(0.5, 0, 0), false, null);

		assertTrue(sphere.isSized());
		assertEquals(0.5, sphere.getRadius(false), 1e-4);
		// With r = 0.5 the area is 4πr² = 4π·0.25 = π, and the volume is 4/3·π·0.125 = π/6.
		assertEquals(Math.PI, ((Quantity<?>) sphere.getPropertyValue(MeasureProperty.AREA)).doubleValue(), 1e-3);
		assertEquals(Math.PI / 6, ((Quantity<?>) sphere.getPropertyValue(MeasureProperty.VOLUME)).doubleValue(), 1e-3);
		// The point (0.28, 0.28, 0.28) lies about 0.485 from the centre, so it is inside; at 0.29
		// the distance is about 0.502, so it is outside.
		assertTrue(sphere.containsPoint(0.28, 0.28, 0.28));
		assertFalse(sphere.containsPoint(0.29, 0.29, 0.29));

		// A volume of 32π/3 gives r³ = 8, so the radius becomes 2.
		assertTrue(sphere.setPropertyValue(MeasureProperty.VOLUME, new Quantity<>(VolumeUnit.METRE3, 32 * Math.PI / 3), true));
		assertEquals(2.0, sphere.getRadius(false), 1e-4);
		// Area is read-only, so setting it is refused and returns false.
		assertEquals(EditState.READ_ONLY, sphere.getPropertyState(MeasureProperty.AREA, null));
		assertFalse(sphere.setPropertyValue(MeasureProperty.AREA, new Quantity<>(LengthUnit2.METRE2, 1.0), true));

		event.mouseX = 700;
		event.mouseY = 300;
		// The drag ends at x = 700, 300 pixels from the first click; at the 200 pixels per 0.5
		// shown by the clicks, that is 0.75.
		assertTrue(sphere.onDragEnd(TransformHandle.getInstance(), canvas, event, 700, 300, null, false, null));
		assertEquals(0.75, sphere.getRadius(false), 1e-4);
	}

	@Test
	void raysBoxesAndTheMeshMeetTheSphereWhereItIs() {
		Sphere2 sphere = new Sphere2(null, null);
		sphere.setPosition(new Point32(1, 0, 0));
		sphere.setRadius(0.5, false);

		// A ray from x = -2 along +x meets the sphere at x = 1 − 0.5 = 0.5, which is 2.5 along the
		// ray.
		Hit hit = sphere.intersectRay(new Point32(-2, 0, 0), new Vector3(1, 0, 0));
		assertEquals(2.5, hit.distance, 1e-9);
		assertEquals(0.5, hit.point.x, 1e-9);
		// At y = 1 the ray passes farther from the centre than the radius of 0.5, so there is no
		// hit.
		assertEquals(null, sphere.intersectRay(new Point32(-2, 1, 0), new Vector3(1, 0, 0)));

		// The sphere spans x from 0.5 to 1.5, so a box from 0.9 to 1.1 lies inside, one from 1.3
		// to 2 crosses the surface, and one from 1.6 to 2 lies outside.
		assertEquals(BoxRelation.INCLUDED, sphere.getBoxRelation(box(0.9, 1.1)));
		assertEquals(BoxRelation.PARTIALLY, sphere.getBoxRelation(box(1.3, 2)));
		assertEquals(BoxRelation.EXCLUDED, sphere.getBoxRelation(box(1.6, 2)));

		Mesh mesh = sphere.createMesh();
		assertEquals(642, mesh.getVertices().size());
		// Every mesh vertex is 0.5 from the origin, not from the position (1, 0, 0).
		for (Point32 p : mesh.getVertices()) {
			assertEquals(0.5, Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z), 1e-9);
		}
	}

	@Test
	void aScaledSphereReportsItsVolumeInTheScene() {
		Sphere2 sphere = new Sphere2(null, null);
		geometry.Account scaled = AngleMath.identity();
		scaled.setScale(2);
		sphere.setTransform(scaled);
		sphere.setRadius(1.0, false);
		// Under a transform scaled by 2, a radius set to 1.0 with false still reports 4π/3, the
		// volume of a unit sphere.
		assertEquals(4 * Math.PI / 3, ((Quantity<?>) sphere.getPropertyValue(MeasureProperty.VOLUME)).doubleValue(), 1e-3);
	}

	/**
	 * Builds a thin box along the x axis, 0.1 wide in y and z and centred on the axis.
	 */
	private static Metadata box(double from, double to) {
		Metadata box = new Metadata();
		box.add(from, -0.05, -0.05);
		box.add(to, 0.05, 0.05);
		return box;
	}
}
