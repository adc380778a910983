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
		assertNull(AxisFrameBuilder.buildFrameFor(face, "", false));
	}

	@Test
	void aSurfacesGraphIsBuiltWithoutAScreen() {
		QuadFace face = face();
		face.layoutOn(face.frame, 2, 1);
		SurfaceRenderer renderer = new SurfaceRenderer();
		renderer.redraw(face, "", true, false, false, false);
		assertTrue(renderer.isReady());
		// the outline of the fitted quad, the axes of its frame and those of the surface
		assertEquals(7, renderer.getDrawn().numChildren());
		LineStripArray outline = (LineStripArray) ((Shape3D) renderer.getDrawn().getChild(0)).getGeometry();
		assertEquals(5, outline.getVertexCount());
	}

	@Test
	void theViewDrawsTheSurfaceOnTheScreen() throws Exception {
		QuadFace face = face();
		face.layoutOn(face.frame, 2, 1);
		JFrame frame = new JFrame();
		PreferencesView view = new PreferencesView(frame, new Document2(), ScanMode.MANUAL, true, null);
		SwingUtilities.invokeAndWait(() -> {
			frame.add(view);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		view.getRenderer().redraw(face, "", true, false, false, false);
		long end = System.currentTimeMillis() + 60000;
		while (view.getCanvas().getCanvas3D().getView().getFrameNumber() < 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(view.getRenderer().getDrawn().isLive());
		assertTrue(view.getCanvas().getCanvas3D().getView().getFrameNumber() >= 2);
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void showingThePointCloudDrawsTheSamplesOfTheScene() {
		AppContext5.current().getItems(true).add(PathRendererTest.pipe(0, 0));
		try {
			PreferencesView view = new PreferencesView(new JFrame(), new Document2(), ScanMode.MANUAL, true, null);
			view.setPointCloudShown(true);
			PointGroup cloud = (PointGroup) view.getCanvas().getRoot().getChild(view.getCanvas().getRoot().numChildren() - 1);
			assertEquals(6000, cloud.getCount());
			view.setPointCloudShown(false);
			assertNull(cloud.getParent());
		} finally {
			AppContext5.current().getItems(true).clear();
		}
	}
}
