package types;

/** Categories of the images of a project. */
public enum Category {
	/** No category given. */
	UNDEFINED
}
