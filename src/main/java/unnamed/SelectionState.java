package unnamed;

/** The state of the selected element when a drag of it began. */
public class SelectionState extends PropertyBag {
	private static final long serialVersionUID = 1L;
}
