/*
 * Tests a curve dimension that the app creates from its palette selection and fits to a frame at
 * (1, 0, 0). Each test gets a fresh dimension from fittedAtX1. The first test moves the dimension
 * by a translation measured from a recorded drag state. It then checks the end marker, both
 * sampled outlines and the distance query, and round-trips the dimension through save and load.
 * The second test drags the end handle through a canvas whose pixel rays are a fixed straight-down
 * mapping.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import org.jogamp.vecmath.Vector3d;

class CurveDimensionTest {

	/** A dimension of the palette mode, fitted to a frame at (1, 0, 0). */
	private static CurveDimension fittedAtX1() {
		// The palette selection has to come first: createElement builds whatever type
		// handleSelection picked, which is why the cast to CurveDimension holds.
		AppContext7 app = new AppContext7();
		app.handleSelection(CurveDimension.TYPE_CODE, null);
		CurveDimension dimension = (CurveDimension) app.createElement(Document2.getInstance(), null);
		Header frame = new Header();
		frame.setOrigin(new Point32(1, 0, 0));
		Store values = new Store();
		values.put(BaseSurface.FRAME, frame);
		values.put(BaseSurface.WIDTH, 1.0);
		values.put(BaseSurface.HEIGHT, 0.5);
		dimension.restore(values);
		// The fit has to succeed here, or every test that uses this helper would start from an
		// unplaced dimension.
		assertTrue(dimension.tryAutoFit());
		return dimension;
	}

	@Test
	void thePaletteModeMakesADimensionWhoseMovedFrameCarriesItsEndMarkerAndIsWrittenWithIt() {
		CurveDimension dimension = fittedAtX1();

		// moved from the state its drag began in
		SelectionState drag = new SelectionState(null, dimension);
		// The drag state holds the attributes from before the move, so applyTransform applies the
		// shift relative to where the drag began.
		drag.putAll(dimension.buildAttributes());
		Matrix42 shift = new Matrix42();
		shift.setIdentity();
		// The end marker is expected at (1.2, 0, 0.1), the frame origin (1, 0, 0) plus this shift,
		// while the primary outline stays centred on (1, 0, 0).
		shift.setTranslation(new Vector3d(0.2, 0, 0.1));
		dimension.applyTransform(drag, shift);

		Point33 end = dimension.getReferenceObject();
		assertEquals(0, end.distance(new Point33(1.2f, 0, 0.1f)), 1e-5);
		assertEquals(CurveDimension.SAMPLE_COUNT, dimension.getSecondaryOutline().size());
		for (Point33 p : dimension.getSecondaryOutline()) {
			// Every sample of the secondary outline lies exactly TOLERANCE from the end marker, so
			// the outline is a ring around the moved end.
			assertEquals(CurveDimension.TOLERANCE, p.distance(end), 1e-5);
		}
		for (Point33 p : dimension.getPrimaryOutline()) {
			assertEquals(CurveDimension.TOLERANCE, p.distance(new Point33(1, 0, 0)), 1e-5);
		}
		// the nearer of the start and end markers
		assertEquals(0.5 - CurveDimension.TOLERANCE, dimension.distanceTo(1.7, 0, 0.1), 1e-5);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		dimension.save(new OutputSink(bytes));
		CurveDimension read = new CurveDimension();
		// A new, empty dimension reads the saved bytes back, and its end marker must match the
		// moved one, so the move is part of the saved form.
		assertTrue(read.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals(0, read.getReferenceObject().distance(end), 1e-5);
	}

	@Test
	void theEndFrameDraggedBackToWhereTheDragBeganIsWhereItWas() {
		CurveDimension dimension = fittedAtX1();
		Point33 before = dimension.getReferenceObject();

		TransformHandle handle = new TransformHandle();
		Canvas canvas = new Canvas(null) {
			@Override
			public void pixelRay(double x, double y, org.jogamp.vecmath.Point3d origin, Vector3d direction) {
				// Pixel (x, y) becomes a ray from (x/100, y/100, 5) pointing down the z axis, so
				// pixel (50, 60) hits the point (0.5, 0.6) in any plane of constant z.
				origin.set(x / 100, y / 100, 5);
				direction.set(0, 0, -1);
			}
		};
		EventContext drag = new EventContext();
		drag.mouseX = 50;
		drag.mouseY = 60;
		// Both calls share the event whose press was at (50, 60). Moving to (120, 80) shifts the
		// end marker, and moving back to (50, 60) must restore it exactly, which shows the
		// position comes from the drag start and does not build up across calls.
		assertTrue(dimension.handleInteraction(handle, canvas, drag, 120, 80, null, true, null));
		assertTrue(dimension.getReferenceObject().distance(before) > 1e-3);
		assertTrue(dimension.handleInteraction(handle, canvas, drag, 50, 60, null, true, null));
		assertEquals(0, dimension.getReferenceObject().distance(before), 1e-5);
	}
}
