package unnamed;

import geometry.Vector3;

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
}
