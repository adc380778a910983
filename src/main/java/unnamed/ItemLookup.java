package unnamed;

import geometry.Account;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

/** Java3D groups of scene items. */
public class ItemLookup {

	/** A group moved by the transform; {@code writable} lets its transform be changed later. */
	public static TransformGroup buildTransformGroup(Account transform, boolean writable) {
		TransformGroup group = new TransformGroup(new Transform3D(transform));
		if (writable) {
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		}
		return group;
	}
}
