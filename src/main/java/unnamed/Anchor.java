package unnamed;

/** Keys of the values that place a scene element. */
public final class Anchor {

	/** The property under which an item keeps its transform matrix. */
	public static final String MATRIX = "matrix";

	/** The x, y and z of the element's centre. */
	public static final BindingKey CENTER_X = new ElementKey(Anchor.class, "centerX");
	public static final BindingKey CENTER_Y = new ElementKey(Anchor.class, "centerY");
	public static final BindingKey CENTER_Z = new ElementKey(Anchor.class, "centerZ");

	/**
	 * Holds only constants, so no instance is ever made.
	 */
	private Anchor() {
	}

	/** The element's centre. */
	public static final BindingKey CENTER = new ElementKey(Anchor.class, "center");
}
