package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/** One annotation of a capture, drawn over the image in image coordinates. */
public abstract class Layer {
	protected final CaptureDialog dialog;
	protected final Color color;
	protected final Color fill;
	protected final int thickness;
	private boolean active = true;

	protected Layer(CaptureDialog dialog) {
		this.dialog = dialog;
		// Colours and thickness are read once, so later changes in the dialog leave existing
		// annotations as drawn.
		this.color = dialog.getPrimaryColor();
		this.fill = dialog.getSecondaryColor();
		this.thickness = dialog.getThickness();
	}

	public abstract ToolType getToolType();

	/** Whether the annotation is finished. */
	public abstract boolean isComplete();

	/** The outline of the annotation in image coordinates, null while there is none. */
	protected abstract Shape getShape();

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether the pointer is over the annotation. */
	public boolean isHovered() {
		Shape shape = getShape();
		java.awt.geom.Rectangle2D cursor = dialog.cursorBounds();
		// Not hovered while there is no shape, cursor or transform.
		if (shape == null || cursor == null || dialog.transform == null) {
			return false;
		}
		// The shape is moved to target coordinates before it is tested against the cursor.
		return dialog.transform.createTransformedShape(shape).intersects(cursor);
	}

	/** Makes the annotation the one being edited. */
	public void select() {
		active = true;
	}

	/** Draws the annotation again. */
	public void refresh() {
		dialog.repaint();
	}

	/** The finished annotation as it stands in the image, null while it is drawn. */
	public Layer getState() {
		// Only a finished layer reports itself.
		return isComplete() ? this : null;
	}

	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}

	/** Draws the annotation with the transform from image to target coordinates. */
	public void draw(Graphics g, AffineTransform transform, boolean highlighted) {
		Shape shape = getShape();
		if (shape == null) {
			return;
		}
		// Draws on a copy so the stroke and colour do not leak into the caller's Graphics; the
		// copy is disposed after.
		Graphics2D g2 = (Graphics2D) g.create();
		// The stroke scales with the zoom, but never below a tenth: thickness 3 at scale 2 draws 6
		// wide, and at scale 0.05 draws 0.3.
		g2.setStroke(new BasicStroke((float) (thickness * Math.max(transform.getScaleX(), 0.1))));
		g2.setColor(highlighted ? color.brighter() : color);
		g2.draw(transform.createTransformedShape(shape));
		g2.dispose();
	}

	public void paint(Graphics g, AffineTransform transform, boolean highlighted) {
		draw(g, transform, highlighted);
	}
}
