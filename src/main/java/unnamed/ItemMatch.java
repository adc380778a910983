package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The Java3D item that shows a scene node in a canvas: its root group and the parts kept by name. */
public class ItemMatch {

	public final Canvas canvas;
	public final BranchGroup root;
	private Object properties;

	public ItemMatch(Canvas canvas, BranchGroup root) {
		this.canvas = canvas;
		this.root = root;
	}

	/** The item's parts by name, or null. */
	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}
}
