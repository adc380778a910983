package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A box in a frame of its own: the ranges along the frame's x, y and z axes. */
public class CuboidSolid {

	private final CuboidSolid parent;
	private final AppContext6 project;
	private final Header frame = new Header();
	private final double[] lower = new double[3];
	private final double[] upper = new double[3];
	private boolean finished;
	private String label;
	private Document3 source;

	public CuboidSolid(CuboidSolid parent, AppContext6 project) {
		this.parent = parent;
		this.project = project;
	}

	/** Places the box in the frame, between the corners given in the frame's coordinates. */
	public void setBounds(Header frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame.copyFrom(frame);
		lower[0] = Math.min(x0, x1);
		lower[1] = Math.min(y0, y1);
		lower[2] = Math.min(z0, z1);
		upper[0] = Math.max(x0, x1);
		upper[1] = Math.max(y0, y1);
		upper[2] = Math.max(z0, z1);
	}

	/** Ends the building of the box: from now on it holds points. */
	public void finish() {
		finished = true;
	}

	/** Whether the finished box holds the point. */
	public boolean contains(Tuple3d p) {
		if (!finished)
			return false;
		geometry.Vector3 z = frame.getAxis();
		geometry.Point32 o = frame.getOrigin();
		double[] c = { frame.toX(p), frame.toY(p), (p.x - o.x) * z.x + (p.y - o.y) * z.y + (p.z - o.z) * z.z };
		for (int i = 0; i < 3; i++)
			if (c[i] < lower[i] || c[i] > upper[i])
				return false;
		return true;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label, boolean notify) {
		this.label = label;
	}

	/** The document whose view the box is shown with, or null. */
	public Document3 getSource() {
		return source;
	}

	/** Binds the box to the view of a source. */
	public void setSource(Document3 view, Object style, boolean visible, boolean locked, boolean exported, boolean notify) {
		this.source = view;
	}

	private boolean visible = true;

	/** The finished box of the project, along the scene's axes, between the corners of the bounds; null when the bounds hold nothing. */
	public static CuboidSolid create(Metadata bounds, AppContext6 project) {
		if (!Metadata.isValid(bounds))
			return null;
		CuboidSolid box = new CuboidSolid((CuboidSolid) null, project);
		box.setBounds(new Header(), bounds.lower.x, bounds.lower.y, bounds.lower.z, bounds.upper.x, bounds.upper.y, bounds.upper.z);
		box.finish();
		return box;
	}

	/** Whether the box is finished and has a volume. */
	public boolean isValid() {
		return finished && upper[0] > lower[0] && upper[1] > lower[1] && upper[2] > lower[2];
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The box's ranges, in the coordinates of its frame. */
	public Metadata getBounds() {
		Metadata bounds = new Metadata();
		bounds.add(lower[0], lower[1], lower[2]);
		bounds.add(upper[0], upper[1], upper[2]);
		return bounds;
	}

	public AppContext6 getProject() {
		return project;
	}
}
