package unnamed;

/** How a tool of the scene view ended. */
public enum ToolResult {
	/**
	 * Only two outcomes: a tool either succeeded or failed.
	 */
	SUCCESS, FAILED
}
