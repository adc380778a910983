package unnamed;

/** The properties of an entity that can be observed. */
public enum PropertyKey {
	IMAGE_PATH
}
