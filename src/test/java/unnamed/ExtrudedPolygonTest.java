/*
 * Tests an extruded polygon built through the palette on a 2 by 3 rectangle, with a base area of
 * 6. It checks volume as base area times height, the clamping of height, which properties can be
 * edited and which units they accept, heights under scaling, and a write and read round trip. The
 * prism helper always sets the vertices first and the height second.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point33;

class ExtrudedPolygonTest {

	/**
	 * The rectangle lies at z = 1 with corners spanning 2 by 3, so its area is 6.
	 */
	private static final List<Point33> RECTANGLE = List.of(new Point33(0, 0, 1), new Point33(2, 0, 1), new Point33(2, 3, 1),
			new Point33(0, 3, 1));

	private static ExtrudedPolygon prism(double height) {
		AppContext7 app = new AppContext7();
		app.handleSelection(ExtrudedPolygon.TYPE_ID, null);
		ExtrudedPolygon prism = (ExtrudedPolygon) app.createElement(Document2.getInstance(), null);
		prism.setVertices(RECTANGLE, null, false);
		prism.setHeight(height, true);
		return prism;
	}

	@Test
	void thePaletteModeMakesAPrismWhoseVolumeIsItsBaseTimesItsHeight() {
		ExtrudedPolygon prism = prism(4);
		assertEquals(6.0, prism.getBaseArea(), 1e-6);
		// The volume is 6 × 4 = 24.
		assertEquals(24.0, prism.getVolume(), 1e-6);
		Quantity<?> volume = (Quantity<?>) prism.getValue(PrismProperty.VOLUME);
		assertEquals(24.0, volume.doubleValue(), 1e-6);
		assertEquals(4.0, ((Quantity<?>) prism.getValue(PrismProperty.HEIGHT)).doubleValue(), 1e-6);
		// the base vertices are read back under a hidden column name: the sides and top are not built, the area is the base's
		assertEquals(6.0, prism.getArea(), 1e-6);
	}

	@Test
	void heightsAreTakenBySizeAndNeverBelowTheShortestLengthAndAreasAreReadOnly() {
		// A height of -4 gives the same volume of 24 as +4, so only the size of the height counts.
		assertEquals(24.0, prism(-4).getVolume(), 1e-6);
		// A zero height is raised to Tolerance.MIN_LENGTH, so the volume is 6 × MIN_LENGTH and not
		// 0.
		assertEquals(6.0 * Tolerance.MIN_LENGTH, prism(0).getVolume(), 1e-9);
		ExtrudedPolygon prism = prism(4);
		assertEquals(EditState.READ_ONLY, prism.getEditState(PrismProperty.VOLUME, null));
		assertEquals(EditState.ENABLED, prism.getEditState(PrismProperty.HEIGHT, null));
		// Area is refused because it cannot be edited, and setValue reports the refusal as false.
		assertFalse(prism.setValue(PrismProperty.AREA, new Quantity<>(LengthUnit2.METRE2, 1), false));
		// 50 cm becomes a height of 0.5 m, so the volume becomes 6 × 0.5 = 3.
		assertTrue(prism.setValue(PrismProperty.HEIGHT, new Quantity<>(LengthUnit.CENTIMETER, 50), false));
		assertEquals(3.0, prism.getVolume(), 1e-6);
		// A height given in square metres has the wrong dimension and is refused.
		assertFalse(prism.setValue(PrismProperty.HEIGHT, new Quantity<>(LengthUnit2.METRE2, 5), false));
	}

	@Test
	void theHeightOfAScaledPrismIsReadAsItWasSet() {
		ExtrudedPolygon prism = prism(4);
		// The transform is scaled by 2 before the height is set.
		prism.scaleTransform.setScale(2);
		assertTrue(prism.setValue(PrismProperty.HEIGHT, new Quantity<>(LengthUnit.METRE, 3), false));
		// The height reads back as 3, not 3 × 2, so setting and reading the height both allow for
		// the scale.
		assertEquals(3.0, ((Quantity<?>) prism.getValue(PrismProperty.HEIGHT)).doubleValue(), 1e-6);
	}

	@Test
	void aWrittenPrismIsReadBackWithItsBaseAndHeight() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A height of 2.5 is written; the read copy must have 4 vertices and a volume of 6 × 2.5 =
		// 15.
		prism(2.5).write(new StreamSink(bytes));
		ExtrudedPolygon read = new ExtrudedPolygon();
		assertTrue(read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "", ""));
		assertEquals(4, read.getVertexCount());
		assertEquals(15.0, read.getVolume(), 1e-6);
		// Three zero bytes are too little to read, and read reports that as false.
		assertFalse(read.read(new DataInputStream(new ByteArrayInputStream(new byte[3])), "", ""));
	}

	@Test
	void theOwnPolygonPathFindsNoPlaneWhileTheShapeKeysAreHidden() {
		ExtrudedPolygon prism = new ExtrudedPolygon();
		prism.setPolygon(RECTANGLE, null, null, 4, true);
		assertEquals(0, prism.getVertexCount());
	}
}
