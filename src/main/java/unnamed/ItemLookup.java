package unnamed;

import geometry.Account;

import java.util.Iterator;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/** Java3D groups of scene items: a group shows the item it holds as its user data. */
public final class ItemLookup {

	private ItemLookup() {
	}

	/** The group of the scene that shows the item, or null. */
	public static ItemMatch find(Item item, Canvas scene) {
		// Only the root's direct children are searched, not deeper groups.
		Iterator<Node> children = scene.getSceneRoot().getAllChildren();
		while (children.hasNext()) {
			Node child = children.next();
			// Matched by identity, not equals: the group must hold this very item as its user
			// data.
			if (child instanceof BranchGroup && child.getUserData() == item)
				return new ItemMatch(scene, (BranchGroup) child);
		}
		return null;
	}

	/** A group moved by the transform; {@code writable} lets its transform be changed later. */
	public static TransformGroup buildTransformGroup(Account transform, boolean writable) {
		TransformGroup group = new TransformGroup(new Transform3D(transform));
		// Without ALLOW_TRANSFORM_WRITE, setTransform throws once the group is live or compiled.
		if (writable) {
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		}
		return group;
	}

	/** A new group of the scene named {@code name}; {@code writable} lets its transform and children change while it is shown. */
	public static org.jogamp.java3d.TransformGroup createTransformGroup(String name, boolean writable) {
		org.jogamp.java3d.TransformGroup group = new org.jogamp.java3d.TransformGroup();
		group.setName(name);
		// Capabilities must be set before the group goes live. EXTEND is needed to add children,
		// WRITE to remove or replace them.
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
