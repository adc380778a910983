/*
 * Exercises CaptureDialog's drawing layers and its screen capture. Clicks go straight to the
 * canvas's mouseClicked: two clicks with the arrows tool finish an arrow. Switching tools after
 * one click keeps the unfinished shape and opens a new layer. The last test shows a real frame, so
 * it needs a display and a Robot.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CaptureDialogTest {

	@Test
	void twoClicksDrawAnArrowOverTheImage() throws Exception {
		// A 200 by 100 image; clicks at (20, 50) and (180, 50) draw a horizontal arrow whose line
		// passes through the centre pixel (100, 50), which must come out red when the canvas is
		// painted.
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		CaptureDialog dialog = new CaptureDialog(null, image, new AppContext3(), 1);
		dialog.canvas.setSize(200, 100);
		dialog.setTool(ToolType.ARROWS);
		click(dialog, 20, 50);
		click(dialog, 180, 50);

		assertEquals(1, dialog.layers.size());
		assertTrue(dialog.layers.peek().isComplete());
		BufferedImage shown = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = shown.createGraphics();
		dialog.canvas.update(g);
		g.dispose();
		assertEquals(Color.RED.getRGB(), shown.getRGB(100, 50));
	}

	@Test
	void anotherToolAfterAnUnfinishedShapeStartsItsOwnLayer() throws Exception {
		CaptureDialog dialog = new CaptureDialog(null, new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), new AppContext3(), 1);
		dialog.canvas.setSize(200, 100);
		dialog.setTool(ToolType.ARROWS);
		click(dialog, 20, 50);

		// setTool returns the new layer; the unfinished arrow layer stays, making two.
		assertTrue(dialog.setTool(ToolType.RECTANGLES) instanceof RectangleLayer);
		assertEquals(2, dialog.layers.size());
	}

	@Test
	void theDrawnViewIsCapturedAtItsSize() throws Exception {
		Scene2 scene = new Scene2(new Document2(), ScanMode.AUTOMATIC, "scene");
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.add(scene);
		frame.setSize(320, 240);
		frame.setVisible(true);
		try {
			// The one-second wait gives the frame time to appear and paint before the screen is
			// read.
			Thread.sleep(1000);
			java.awt.Rectangle bounds = scene.getCanvas().getBounds();
			BufferedImage shot = CaptureDialog.captureScreen(new java.awt.Robot(), scene.getCanvas());
			assertEquals(bounds.width, shot.getWidth());
			assertEquals(bounds.height, shot.getHeight());
			// With 2 as the last constructor argument, the dialog's image is twice the canvas
			// width.
			assertEquals(2 * bounds.width, new CaptureDialog(null, scene, new AppContext3(), 2).getImage().getWidth());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Builds the event by hand and calls the listener method directly, bypassing the event queue.
	 */
	private static void click(CaptureDialog dialog, int x, int y) {
		dialog.canvas.mouseClicked(new MouseEvent(dialog.canvas, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	}
}
