package unnamed;

import geometry.Point32;

import java.util.Map;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;

import selection.ExcludeMode;

/** The stages a view shows for one project, in a group of the view's scene. */
public class SceneLayer extends BranchGroup {

	private final Canvas canvas;

	public SceneLayer(Canvas canvas) {
		this.canvas = canvas;
		// These capabilities let the layer be detached and its children be read, replaced and
		// added while the scene graph is live.
		setCapability(BranchGroup.ALLOW_DETACH);
		setCapability(Group.ALLOW_CHILDREN_READ);
		setCapability(Group.ALLOW_CHILDREN_WRITE);
		setCapability(Group.ALLOW_CHILDREN_EXTEND);
	}

	/** Drops the layer's stages. */
	public void reset() {
		removeAllChildren();
		canvas.repaintView();
	}

	/** As {@link #reset()}. */
	public void clear() {
		reset();
	}

	/** Draws the layer again. */
	public void refresh() {
		canvas.repaintView();
	}

	/**
	 * Shows the stage in the layer, in place of one of the same name: the edges of its solids, seen through its
	 * transform; {@code redraw} draws the view again.
	 */
	public void add(Stage stage, boolean redraw) {
		// Counting down keeps the indices of the remaining children valid during removal, so every
		// child with the same name goes.
		for (int i = numChildren() - 1; i >= 0; i--) {
			if (stage.getName().equals(getChild(i).getName()))
				removeChild(i);
		}
		BranchGroup group = new BranchGroup();
		group.setName(stage.getName());
		// ALLOW_DETACH lets a later add with the same name remove this group from the live layer.
		group.setCapability(BranchGroup.ALLOW_DETACH);
		group.setUserData(stage);
		TransformGroup moved = new TransformGroup();
		if (stage.getTransform() != null)
			moved.setTransform(new Transform3D(stage.getTransform()));
		// Only the solids are drawn; their exclude mode does not change the drawing.
		for (Map.Entry<CuboidSolid, ExcludeMode> e : stage.getSolids().entrySet())
			moved.addChild(new Shape3D(edges(e.getKey())));
		group.addChild(moved);
		addChild(group);
		if (redraw)
			canvas.repaintView();
	}

	private static LineArray edges(CuboidSolid solid) {
		Metadata b = solid.getBounds();
		double[][] c = new double[8][];
		for (int i = 0; i < 8; i++) {
			// Bits 0, 1 and 2 of i choose the upper x, y and z, so the 8 values of i give the 8
			// corners; i = 5 is (upper x, lower y, upper z).
			Point32 p = new Point32((i & 1) == 0 ? b.lower.x : b.upper.x, (i & 2) == 0 ? b.lower.y : b.upper.y, (i & 4) == 0 ? b.lower.z : b.upper.z);
			Point32 q = Account2.toApp(p, solid.getProject());
			c[i] = new double[] { q.x, q.y, q.z };
		}
		// A box has 12 edges of two vertices each, which makes 24 coordinates.
		LineArray edges = new LineArray(24, LineArray.COORDINATES);
		int n = 0;
		for (int i = 0; i < 8; i++) {
			for (int bit = 1; bit < 8; bit <<= 1) {
				// Each edge is written once, from the corner with the bit clear to the corner with
				// it set: 8 corners × 3 bits / 2 = 12 edges.
				if ((i & bit) == 0) {
					edges.setCoordinate(n++, c[i]);
					edges.setCoordinate(n++, c[i | bit]);
				}
			}
		}
		return edges;
	}
}
