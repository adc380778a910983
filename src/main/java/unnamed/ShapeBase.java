package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** An item of a document drawn as a shape through its points. */
public abstract class ShapeBase implements Item {

	/** The shape's points; {@code closed} repeats the first point at the end of a closed shape. */
	public abstract List<? extends Tuple3f> getPoints(boolean closed);

	/** Whether the shape is locked against changes; a shape is not unless its kind locks it. */
	public boolean isLocked() {
		return false;
	}
}
