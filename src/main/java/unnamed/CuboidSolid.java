package unnamed;

import geometry.Point32;

/** A box of a project's scene, in the project's coordinates, that a view can show alone or hide. */
public class CuboidSolid {

	private final Metadata bounds;
	private final AppContext6 project;
	private boolean visible = true;

	public CuboidSolid(Metadata bounds, AppContext6 project) {
		this.bounds = Metadata.of(bounds);
		this.project = project;
	}

	/** The box of the bounds, or null when the bounds hold nothing. */
	public static CuboidSolid create(Metadata bounds, AppContext6 project) {
		return Metadata.isValid(bounds) ? new CuboidSolid(bounds, project) : null;
	}

	/** Whether the box has a volume. */
	public boolean isValid() {
		return Metadata.isValid(bounds) && bounds.upper.x > bounds.lower.x && bounds.upper.y > bounds.lower.y
				&& bounds.upper.z > bounds.lower.z;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Metadata getBounds() {
		return Metadata.of(bounds);
	}

	public AppContext6 getProject() {
		return project;
	}

	/** Whether the point (in the project's coordinates) lies in the box. */
	public boolean contains(Point32 p) {
		return p.x >= bounds.lower.x && p.x <= bounds.upper.x && p.y >= bounds.lower.y && p.y <= bounds.upper.y
				&& p.z >= bounds.lower.z && p.z <= bounds.upper.z;
	}
}
