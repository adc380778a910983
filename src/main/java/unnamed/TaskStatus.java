package unnamed;

/** How a background task ended. */
public enum TaskStatus {
	SUCCESS, SKIPPED
}
