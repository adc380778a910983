package unnamed;

/** Named values of a node or a window. */
public class PropertyMap extends PropertyBag {
	private static final long serialVersionUID = 1L;

	/** The key of the name. */
	public static final String NAME = "name";
}
