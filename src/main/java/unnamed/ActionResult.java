package unnamed;

/** What came of an action. */
public enum ActionResult {
	SUCCESS, FAIL, SKIP, IGNORE, SUBSCRIBE, UPDATE
}
