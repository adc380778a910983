package unnamed;

/** How a view's camera moves to an item. */
public enum CameraAction {
	/** Looks at the item from where the camera is. */
	LOOKAT
}
