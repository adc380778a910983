/*
 * Turns a click on the preview canvas into image coordinates by inverting the canvas transform. It
 * then moves the dialog's marker to that point, sets the dialog's rotation angle from the column
 * and repaints the canvas.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import geometry.Point3;

/** Moves the marker of the scan import dialog's preview to the clicked column, which turns the panorama by its angle. */
final class PreviewMouseHandler extends MouseAdapter {

	private final ScanImportDialog dialog;
	private final BufferedImage image;

	PreviewMouseHandler(ScanImportDialog dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		BaseCanvas canvas = (BaseCanvas) e.getComponent();
		Point2D p;
		try {
			p = canvas.getTransform().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException ex) {
			return;
		}
		if (dialog.marker == null || p.getX() < 0 || p.getX() >= image.getWidth()) {
			return;
		}
		dialog.marker.setPosition(new Point3((float) p.getX(), (float) p.getY()));
		// The column's share of the image width gives the share of a full turn: on a 1000-pixel
		// image, x = 250 gives 0.25 × 2π = π/2.
		dialog.rotationAngle = p.getX() / image.getWidth() * 2 * Math.PI;
		canvas.repaint();
	}
}
