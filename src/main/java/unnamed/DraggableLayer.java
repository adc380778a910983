package unnamed;

import java.awt.geom.Point2D;

/** An annotation drawn from one click to the next: the pointer shows its end until the second click. */
public abstract class DraggableLayer extends Layer {
	protected Point2D start;
	protected Point2D end;
	private boolean complete;

	protected DraggableLayer(CaptureDialog dialog) {
		super(dialog);
	}

	/** Follows the pointer with the free end. */
	public void trackMouse(Point2D point) {
		if (start != null && !complete) {
			end = point;
		}
	}

	/** Sets the start, then the end; a click on a finished annotation draws it again from there. */
	public void click(Point2D point) {
		if (start == null || complete) {
			// A redraw puts the layer back on the dialog's stack when it was taken off, without
			// pushing it twice.
			if (complete && !dialog.layers.contains(this)) {
				dialog.layers.push(this);
			}
			start = point;
			// The end sits on the start until the pointer moves.
			end = point;
			complete = false;
		} else {
			end = point;
			complete = true;
		}
	}

	@Override
	public boolean isComplete() {
		return complete;
	}
}
