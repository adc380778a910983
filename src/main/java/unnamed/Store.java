package unnamed;

/** The stored values of a scene element, by name. */
public class Store extends PropertyMap {
	/**
	 * Fixed so serialized stores keep matching this class.
	 */
	private static final long serialVersionUID = 1L;
}
