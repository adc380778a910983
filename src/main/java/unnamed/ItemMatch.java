package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene group that shows an item. */
public class ItemMatch {

	public final BranchGroup target;

	public ItemMatch(BranchGroup target) {
		this.target = target;
	}
}
