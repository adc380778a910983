package unnamed;

/** Whether the file of a stored document is in step with it. */
public enum ItemState {
	UP_TO_DATE, DELETED
}
