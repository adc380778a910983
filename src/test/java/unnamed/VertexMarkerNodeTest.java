/*
 * Tests VertexMarkerNode in several ways. A click places the marker and sends a modification event
 * to the document's ContextAware listeners. A lock on the shared TransformHandle makes a click
 * refused. The location survives a round trip through write and read, and the billboard quad is
 * centred on it. Selecting TYPE_CODE in AppContext7's palette creates a marker.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Point33;

class VertexMarkerNodeTest {

	@Test
	void aClickPlacesTheMarkerTellsTheDocumentAndShowsItsXyz() {
		Document2 document = new Document2();
		List<ModificationEvent> told = new ArrayList<>();
		// Records every ModificationEvent the document sends, so the events a click produces can
		// be counted.
		document.addContextAware(new ContextAware() {
			@Override
			public void onItemChanged(ModificationEvent event) {
				told.add(event);
			}
		});
		VertexMarkerNode marker = new VertexMarkerNode(document, new AppContext6(Paths.get(".")));
		// The click point becomes the location. The click is accepted and sends exactly one event,
		// naming the marker.
		assertTrue(marker.handleClick(false, null, new EventContext(), 0, 0, new Point32(1, 2, 3), true, false));
		assertEquals(new Point33(1, 2, 3), marker.getLocation());
		assertEquals(1, told.size());
		assertSame(marker, told.get(0).getItem());
		assertTrue(marker.getVariables().keySet().containsAll(List.of(Anchor.CENTER_X, Anchor.CENTER_Y, Anchor.CENTER_Z)));
		// The marker offers no transform types.
		assertEquals(0, marker.getTransformTypes().length);

		// While the shared handle is locked, a click is refused. The finally block unlocks it so
		// that tests run afterwards see the handle unlocked.
		TransformHandle.getInstance().setLocked(true);
		try {
			assertFalse(marker.handleClick(false, null, new EventContext(), 0, 0, new Point32(4, 5, 6), true, false));
		} finally {
			TransformHandle.getInstance().setLocked(false);
		}
	}

	@Test
	void locationGoesThroughTheBinaryFormAndTheBillboardSitsOnIt() throws Exception {
		VertexMarkerNode marker = new VertexMarkerNode();
		// Places the marker with no document or interaction.
		marker.handleClick(false, null, null, 0, 0, new Point32(1, 2, 3), true, false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		marker.write(new OutputTarget(bytes));
		VertexMarkerNode copy = new VertexMarkerNode();
		assertTrue(copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "", ""));
		assertEquals(new Point33(1, 2, 3), copy.getLocation());

		copy.getStyle().getProperties().put("", 0.5);
		ItemMatch item = copy.createItem(new CaptureSource(new Document2()).getCanvas(), null);
		QuadArray quad = (QuadArray) ((Shape3D) item.root.getChild(0)).getGeometry();
		float[] sum = new float[3];
		// Averages the four corners of the quad, which must come out at the location (1, 2, 3), so
		// the billboard is centred on the marker.
		for (int i = 0; i < 4; i++) {
			float[] c = new float[3];
			quad.getCoordinate(i, c);
			for (int k = 0; k < 3; k++) {
				sum[k] += c[k] / 4;
			}
		}
		assertArrayEquals(new float[] { 1, 2, 3 }, sum, 1e-5f);
	}

	@Test
	void thePaletteModeOfItsTypeCodeMakesAMarker() {
		AppContext7 app = new AppContext7();
		// Selecting TYPE_CODE puts the app into the mode in which createElement yields a
		// VertexMarkerNode.
		app.handleSelection(VertexMarkerNode.TYPE_CODE, null);
		assertTrue(app.createElement(Document2.getInstance(), new AppContext6(Paths.get("."))) instanceof VertexMarkerNode);
	}
}
