package unnamed;

import geometry.Point32;

/** A point picked on a surface in a scene view. */
public class OffsetCurve extends CurveItem {

	public OffsetCurve(Point32 point) {
		super(point, InputType.MOUSE_CLICK);
	}
}
