package unnamed;

/** An entry that a booking can take or leave (shown with a check box), and that can be switched off. */
public class CheckableItem extends ProjectEntry {

	/**
	 * Entries start active.
	 */
	private boolean active = true;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** This entry as a tree element; {@code finish} completes the element. */
	public TreeNode2 buildElement(boolean finish) {
		TreeNode2 element = new TreeNode2();
		element.setHandler(new NodeXmlHandler(this));
		// Finishing only when asked lets the caller add to the element before completing it.
		if (finish)
			element.finish();
		return element;
	}
}
