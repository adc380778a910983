package unnamed;

import java.util.ArrayList;

/** A folder of the project: a row group of the timeline holding items. */
public class Folder extends ProjectItem {

	/**
	 * A new folder starts active and expanded.
	 */
	private boolean active = true;
	private boolean expanded = true;
	/**
	 * Both getters return this same list, so a change made through either one is seen in the other
	 * and in the rows.
	 */
	private final ArrayList<ProjectItem> items = new ArrayList<>();

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** The items of the folder. */
	public ArrayList<ProjectItem> getItems() {
		return items;
	}

	/** The items of the folder, shown as its rows. */
	public ArrayList<ProjectItem> getChildren() {
		return items;
	}
}
