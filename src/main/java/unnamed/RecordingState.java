package unnamed;

/** The states of a recording. */
public enum RecordingState {
	/**
	 * These are only names; which moves between states are allowed is not kept here.
	 */
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
