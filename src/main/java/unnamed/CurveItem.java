package unnamed;

import geometry.Point32;

/** A point picked in a scene view, and how it was given. */
public class CurveItem implements Item2 {

	private final Point32 point;
	private final InputType inputType;
	private final ItemList2 outputs = new ItemList2();

	public CurveItem(Point32 point, InputType inputType) {
		this.point = point;
		this.inputType = inputType;
		// A null point leaves the outputs empty, so getOutputs never holds null.
		if (point != null) {
			outputs.add(point);
		}
	}

	/** A copy of the other pick. */
	public CurveItem(CurveItem other) {
		// Copies the point, so the two picks share no Point32; the marker is not copied.
		this(other.point == null ? null : new Point32(other.point.x, other.point.y, other.point.z), other.inputType);
	}

	/** A pick of the sample's point, given by the pointer. */
	public CurveItem(Sample sample) {
		// Picks made from a sample always count as pointer clicks.
		this(new Point32(sample.x, sample.y, sample.z), InputType.MOUSE_CLICK);
	}

	public Point32 getPoint() {
		return point;
	}

	/** The points the pick gives: its point. */
	public ItemList2 getOutputs() {
		return outputs;
	}

	@Override
	public String toString() {
		return String.valueOf(point);
	}

	/** The mark the view shows at the pick, or null. */
	public ScenePrimitive marker;

	/** The pick as a point sample. */
	public Sample getSample() {
		return new Point2(point);
	}
}
