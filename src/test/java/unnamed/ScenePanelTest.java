package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Point32;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

class ScenePanelTest {

	/** A quad face on a frame at (1, 2, 0), 2 wide and 1 high, its base corners taken from the frame. */
	static QuadFace face() {
		QuadFace face = new QuadFace(new Document2(), null);
		face.frame = new Header();
		face.frame.setOrigin(new Point32(1, 2, 0));
		face.width = 2;
		face.height = 1;
		face.properties = new PropertyBag();
		// update(null) derives the base corners from the frame, so the frame and the sizes must be
		// set before it.
		face.update(null);
		return face;
	}

	@Test
	void layoutStopsAtTheHiddenRegionOfItsToolbar() {
		assertThrows(IllegalArgumentException.class, () -> new ScenePanel(null, new Document2(), true));
	}

	@Test
	void theCameraFrameOfAViewNeedsItsHiddenViewName() {
		QuadFace face = face();
		// An empty view name yields no camera frame: null is expected, not an exception.
		assertNull(AxisFrameBuilder.buildFrameFor(face, "", false));
	}

	@Test
	void aSurfacesGraphIsBuiltWithoutAScreen() {
		QuadFace face = face();
		face.layoutOn(face.frame, 2, 1);
		SurfaceRenderer renderer = new SurfaceRenderer();
		// No canvas exists here. redraw must build the scene graph without a screen.
		renderer.redraw(face, "", true, false, false, false);
		assertTrue(renderer.isReady());
		// the outline of the fitted quad, the axes of its frame and those of the surface
		assertEquals(7, renderer.getDrawn().numChildren());
		LineStripArray outline = (LineStripArray) ((Shape3D) renderer.getDrawn().getChild(0)).getGeometry();
		// Five vertices for four corners: the strip repeats the first corner to close the outline.
		assertEquals(5, outline.getVertexCount());
	}

	/**
	 * Java3D draws on demand: a frame when the view is first painted, then one for each change. The view is built and
	 * drawn on the event thread, as the program does, so the surface is in the scene before the first frame.
	 */
	@Test
	void theViewDrawsTheSurfaceOnTheScreen() throws Exception {
		QuadFace face = face();
		face.layoutOn(face.frame, 2, 1);
		JFrame frame = new JFrame();
		PreferencesView[] view = new PreferencesView[1];
		// Arrays let the lambda hand values out of the event thread, since captured locals must be
		// effectively final.
		long[] framesBefore = new long[1];
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new PreferencesView(frame, new Document2(), ScanMode.MANUAL, true, null);
			frame.add(view[0]);
			frame.setSize(300, 200);
			frame.setVisible(true);
			view[0].getRenderer().redraw(face, "", true, false, false, false);
			framesBefore[0] = view[0].getCanvas().getCanvas3D().getView().getFrameNumber();
		});
		org.jogamp.java3d.View drawing = view[0].getCanvas().getCanvas3D().getView();
		// Waits up to 60 seconds for the first frame, polling every 50 ms, so a slow renderer
		// start does not fail the test.
		long end = System.currentTimeMillis() + 60000;
		while (drawing.getFrameNumber() < 1 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(view[0].getRenderer().getDrawn().isLive());
		// No frame was drawn while the event thread was busy, so the surface was attached before
		// the first paint.
		assertEquals(0, framesBefore[0]);
		assertTrue(drawing.getFrameNumber() >= 1);
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void showingThePointCloudDrawsTheSamplesOfTheScene() {
		// The shared item list is filled before the view is built and cleared in finally, so other
		// tests find it empty.
		AppContext5.current().getItems(true).add(PathRendererTest.pipe(0, 0));
		try {
			PreferencesView view = new PreferencesView(new JFrame(), new Document2(), ScanMode.MANUAL, true, null);
			view.setPointCloudShown(true);
			// The point cloud is expected as the last child of the canvas root.
			PointGroup cloud = (PointGroup) view.getCanvas().getRoot().getChild(view.getCanvas().getRoot().numChildren() - 1);
			// 6000 samples come from the one pipe added above.
			assertEquals(6000, cloud.getCount());
			view.setPointCloudShown(false);
			// Hiding the cloud detaches it from the scene instead of only making it invisible.
			assertNull(cloud.getParent());
		} finally {
			AppContext5.current().getItems(true).clear();
		}
	}
}
