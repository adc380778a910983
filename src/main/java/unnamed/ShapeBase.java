package unnamed;

import geometry.Vector3;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** A straight shape of the scene: a line along its direction, or a plane across it, through its position. */
public class ShapeBase extends ScenePrimitive {

	public static final int CLASS_ID = 3411;

	private Vector3 direction = new Vector3();

	public ShapeBase(Document2 document, AppContext6 project) {
		super(document, project);
	}

	@Override
	public int getTypeId() {
		return CLASS_ID;
	}

	public Vector3 getDirection() {
		return new Vector3(direction);
	}

	public void setDirection(Vector3 direction) {
		this.direction = new Vector3(direction);
	}

	/** Whether the shape has a direction, so that it can cut other shapes. */
	public boolean isSupported() {
		return direction.lengthSquared() > 0.0;
	}

	/** The shape's points: its position; {@code closed} repeats the first point at the end of a closed shape. */
	public List<? extends Tuple3f> getPoints(boolean closed) {
		return List.of(getCenter());
	}

	/** Whether the shape is locked against changes; a shape is not unless its kind locks it. */
	public boolean isLocked() {
		return false;
	}
}
