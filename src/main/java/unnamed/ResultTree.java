package unnamed;

/** A tree of result rows: its root row and the section of its root. */
public class ResultTree extends Document3 {

	private final boolean editable;
	private final ModelSource rootSection;

	public ResultTree(boolean editable, String name) {
		super(name);
		this.editable = editable;
		// The root section refers back to this tree, so it is made after the superclass is set up.
		this.rootSection = new ModelSource(this);
	}

	/** Whether the user may change the rows. */
	public boolean isEditable() {
		return editable;
	}

	public ModelSource getRootSection() {
		return rootSection;
	}
}
