package unnamed;

/** What the path of a node is made of: the names or the types of the nodes from the root down. */
public enum PathSubject {
	/**
	 * Names the nodes by their names or by their types, from the root down.
	 */
	PATH_NAME, PATH_TYPE
}
