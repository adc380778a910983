package unnamed;

import java.util.Iterator;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;

/** Finds the scene groups that show items: a group shows the item it holds as its user data. */
public final class ItemLookup {

	private ItemLookup() {
	}

	/** The group of the scene that shows the item, or null. */
	public static ItemMatch find(Item item, Canvas scene) {
		Iterator<Node> children = scene.getSceneRoot().getAllChildren();
		while (children.hasNext()) {
			Node child = children.next();
			if (child instanceof BranchGroup && child.getUserData() == item)
				return new ItemMatch(scene, (BranchGroup) child);
		}
		return null;
	}

	/** A new group of the scene named {@code name}; {@code writable} lets its transform and children change while it is shown. */
	public static org.jogamp.java3d.TransformGroup createTransformGroup(String name, boolean writable) {
		org.jogamp.java3d.TransformGroup group = new org.jogamp.java3d.TransformGroup();
		group.setName(name);
		if (writable) {
			group.setCapability(org.jogamp.java3d.TransformGroup.ALLOW_TRANSFORM_READ);
			group.setCapability(org.jogamp.java3d.TransformGroup.ALLOW_TRANSFORM_WRITE);
			group.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_READ);
			group.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_WRITE);
			group.setCapability(org.jogamp.java3d.Group.ALLOW_CHILDREN_EXTEND);
		}
		return group;
	}
}
