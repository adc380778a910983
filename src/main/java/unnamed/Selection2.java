package unnamed;

import geometry.Matrix42;

/** A coordinate system the user can pick: its name and its transform from the scene. */
public class Selection2 extends ListItem {

	/**
	 * Null stands for the scene's own system, so a caller checks for null before applying it.
	 */
	private final Matrix42 transform;

	public Selection2(ListItem parent, Account2 account, FormatType format, String name, Matrix42 transform) {
		super(name);
		this.transform = transform;
	}

	/** The transform from the system into the scene, or null when it is the scene's. */
	public Matrix42 getTransform() {
		return transform;
	}
}
