package unnamed;

/** How a 3-D view projects the scene, and how the samples of a scene are projected into an image. */
public enum ProjectionMode {
	PERSPECTIVE, ORTHOGRAPHIC, PROJECT_BB_BERNARD, EYE_BASED
}
