package unnamed;

/** How the samples of a scene are projected into an image. */
public enum ProjectionMode {
	PROJECT_BB_BERNARD, EYE_BASED
}
