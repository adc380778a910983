package unnamed;

/**
 * The selection of the timeline, found while it paints or hit-tests its items: the item under the
 * pointer, the active item and the last click.
 */
public class PaintState extends Selection {

	/**
	 * The state made or cleared last; each new state and each clear make it current.
	 */
	private static PaintState current;

	public ProjectItem activeItem;
	public ProjectItem hoveredItem;
	public Object hoveredLabel;
	public Describable hoveredLink;
	public int button;
	public int clickCount;
	public int clickTimeout;

	public PaintState() {
		current = this;
	}

	/** The state of the timeline last made, which the project's painting fills in. */
	public static PaintState current() {
		return current;
	}

	/** Forgets what was under the pointer and the last click; the active item stays. */
	@Override
	public void clear() {
		// Clearing also makes this state the current one again.
		current = this;
		button = 0;
		clickCount = 0;
		hoveredItem = null;
		hoveredLabel = null;
		hoveredLink = null;
	}
}
