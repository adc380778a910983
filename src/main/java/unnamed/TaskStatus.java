package unnamed;

/** How a background task ended, or where it stopped. */
public enum TaskStatus {
	/**
	 * UNKNOWN covers an ending that no other constant names.
	 */
	SUCCESS, SKIPPED, ABORT, UNPREPARED, COMPILE_FAILED, CREATE_BUFFERS, DL_BUFFERS, OCL_KERNEL_ERROR, MASK, PROJECTION,
	EXCEPTION, UNKNOWN
}
