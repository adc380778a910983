package unnamed;

/** A menu group that can show its entries in the menu itself instead of in a submenu. */
public class ExpandableMenuGroup extends MenuGroup {

	/**
	 * A new group starts collapsed, its entries in a submenu.
	 */
	private boolean expanded;

	public ExpandableMenuGroup(Messages label, String hint) {
		super(label, hint);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
