package unnamed;

/** How far the detection of a surface has come. */
public enum DetectionState {
	/**
	 * Only the start and the end of detection are told apart.
	 */
	DETECTION_STARTED, DETECTION_FINISHED
}
