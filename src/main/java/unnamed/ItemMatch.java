package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The Java3D item that shows a scene node in a canvas: its root group and the parts kept by name. */
public class ItemMatch {

	public final Canvas canvas;
	public final BranchGroup root;
	/** The root group, under the name the scan browser reads. */
	public final BranchGroup target;
	/**
	 * Not set by the constructor; null until setProperties is called.
	 */
	private Object properties;

	public ItemMatch(Canvas canvas, BranchGroup target) {
		this.canvas = canvas;
		// The root and the target are the same group.
		this.root = target;
		this.target = target;
	}

	/** The item's parts by name, or null. */
	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}
}
