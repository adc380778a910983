package unnamed;

import geometry.Matrix42;
import geometry.Vector3;

import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;

/** Moves or turns the selected items of a container, step by step, in the frame of its header. */
public class Transformer2 {

	private final Header header = new Header();
	private Container2 container;
	/**
	 * DEFAULT until begin(), so apply() does nothing before it.
	 */
	private TransformType mode = TransformType.DEFAULT;

	/** The frame the steps are taken in. */
	public Header getHeader() {
		return header;
	}

	/** Starts steps of the kind on the container's items. */
	public void begin(Container2 container, TransformType mode, EventContext target) {
		this.container = container;
		this.mode = mode;
	}

	/** Moves the selected items by {@code amount} along the axis, or turns them by {@code amount} radians about it through the header's origin. */
	public void apply(Container2 container, Vector3 axis, double amount, Selection selection) {
		// Compared by reference: steps for any other container than the one begun are ignored.
		if (container != this.container || mode == TransformType.DEFAULT) {
			return;
		}
		Matrix42 step = new Matrix42();
		step.setIdentity();
		Vector3 unit = new Vector3(axis);
		// Normalized so that amount is a distance or an angle, whatever the axis length.
		unit.normalize();
		if (mode == TransformType.ROTATE) {
			Point3d origin = header.getOrigin();
			Matrix4d toOrigin = new Matrix4d();
			// Moves the origin to zero, turns, and moves it back. Example: origin (1,0,0), axis z,
			// amount π/2 takes point (2,0,0) to (1,1,0).
			toOrigin.set(new Vector3(-origin.x, -origin.y, -origin.z));
			step.set(new AxisAngle4d(unit, amount));
			step.mul(toOrigin);
			Matrix4d back = new Matrix4d();
			back.set(new Vector3(origin.x, origin.y, origin.z));
			step.mul(back, step);
		} else {
			// Example: axis (0,0,2), amount 3 moves by (0,0,3).
			unit.scale(amount);
			step.setTranslation(unit);
		}
		// Only Item entries are moved; other selected objects are skipped.
		for (Object item : selection.selectedItems) {
			if (item instanceof Item) {
				((Item) item).applyTransform(step);
			}
		}
	}

	/** Ends the steps: the container was changed now. */
	public static void commit(Container2 container, List<?> items, boolean changed) {
		// Only a changed, non-empty batch stamps the container with the current time.
		if (changed && !items.isEmpty()) {
			container.setModifiedDate(new java.util.Date());
		}
	}
}
