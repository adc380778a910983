package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Point33;

/** A box of the scene, given by its frame and its bounds along the frame's axes. */
public class CuboidSolid extends ScenePrimitive {

	/**
	 * Returned by getTypeId for every box, including subclasses that do not override it.
	 */
	public static final int CLASS_ID = 3402;

	private final Header frame = new Header();
	private double minX, minY, minZ, maxX, maxY, maxZ;

	public CuboidSolid(AppContext6 project) {
		// The bounds start at zero on every axis, so isSized is false until setBounds is called.
		super(null, project);
	}

	/** The box around the frame's origin reaching the given half sizes along its x, y and z axes. */
	public static CuboidSolid create(Header frame, AppContext6 project, double halfX, double halfY, double halfZ) {
		CuboidSolid box = new CuboidSolid(project);
		// For example, half sizes 1, 2 and 3 give a box 2 by 4 by 6 centred on the frame's origin.
		box.setBounds(frame, -halfX, -halfY, -halfZ, halfX, halfY, halfZ);
		return box;
	}

	/** As {@link #create(Header, AppContext6, double, double, double)}, named and with its look. */
	public static CuboidSolid create(Header frame, AppContext6 project, double halfX, double halfY, double halfZ, String name, String style,
			boolean locked, boolean hidden, double a, double b, double c) {
		CuboidSolid box = create(frame, project, halfX, halfY, halfZ);
		box.setName(name, false);
		box.setStyle(style, false);
		box.setReadOnly(locked);
		box.setVisible(!hidden);
		return box;
	}

	/** Sets the frame and the bounds along its axes. */
	public void setBounds(Header frame, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		// The box keeps its own Header and fills it from the given frame.
		this.frame.copyFrom(frame);
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
		// halfExtent is half the longest side. For example, sides 2, 4 and 6 give 3.
		halfExtent = (float) (0.5 * Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ)));
		sizeFixed = true;
		// The position is the centre of the bounds in the scene. It matches the frame's origin
		// only when the bounds are symmetric.
		setPosition(frame.toWorld(0.5 * (minX + maxX), 0.5 * (minY + maxY), 0.5 * (minZ + maxZ)));
	}

	@Override
	public int getTypeId() {
		return CLASS_ID;
	}

	@Override
	public boolean isSized() {
		// A zero or negative size on any axis counts as unsized, and computeVolume then gives -1.
		return maxX > minX && maxY > minY && maxZ > minZ;
	}

	@Override
	public Header getFrame() {
		// Hands out a fresh Header, so callers cannot move the box by changing it.
		Header copy = new Header();
		copy.copyFrom(frame);
		return copy;
	}

	/** The size along the frame's x axis; scaled unless {@code local}. */
	public double getSizeX(boolean local) {
		// The same scale applies to all three axes.
		return (maxX - minX) * (local ? 1.0 : getScale());
	}

	public double getSizeY(boolean local) {
		return (maxY - minY) * (local ? 1.0 : getScale());
	}

	public double getSizeZ(boolean local) {
		return (maxZ - minZ) * (local ? 1.0 : getScale());
	}

	@Override
	public boolean containsPoint(double x, double y, double z) {
		Point32 o = frame.getOrigin();
		double dx = x - o.x, dy = y - o.y, dz = z - o.z;
		ExternalVector ax = frame.getXAxis();
		ExternalVector ay = frame.getYAxis();
		ExternalVector az = frame.getZAxis();
		// Projects the offset onto each axis. This gives frame coordinates only if the axes are
		// unit length and at right angles to each other.
		double u = dx * ax.x + dy * ax.y + dz * ax.z;
		double v = dx * ay.x + dy * ay.y + dz * ay.z;
		double w = dx * az.x + dy * az.y + dz * az.z;
		// Bounds are inclusive, so a point on a face counts as inside.
		return u >= minX && u <= maxX && v >= minY && v <= maxY && w >= minZ && w <= maxZ;
	}

	@Override
	public double computeVolume() {
		return isSized() ? getSizeX(false) * getSizeY(false) * getSizeZ(false) : -1.0;
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public Point33 getHandlePoint(int index, boolean local) {
		// Only handle 0, the centre, exists; any other index gives null.
		return index == 0 ? (local ? new Point33() : getCenter()) : null;
	}

	private Document3 source;

	/** A box of the project; the parent box it was cut from is not kept. */
	public CuboidSolid(CuboidSolid parent, AppContext6 project) {
		this(project);
	}

	/** Ends the building of the box: its bounds are brought up to date. */
	public void finish() {
		build();
	}

	public void setLabel(String label, boolean notify) {
		setLabel(label);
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
		// Bounds that Metadata.isValid rejects give no box at all, rather than an empty one.
		if (!Metadata.isValid(bounds))
			return null;
		CuboidSolid box = new CuboidSolid((CuboidSolid) null, project);
		box.setBounds(new Header(), bounds.lower.x, bounds.lower.y, bounds.lower.z, bounds.upper.x, bounds.upper.y, bounds.upper.z);
		// The box is built before it is returned, so callers get it finished.
		box.finish();
		return box;
	}

	/** Whether the box has a volume. */
	@Override
	public boolean isValid() {
		return isSized();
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
		bounds.add(minX, minY, minZ);
		bounds.add(maxX, maxY, maxZ);
		return bounds;
	}

	/** Which of the box's six faces are drawn: bottom, top, then the four sides. */
	protected boolean[] faceFlags = { true, true, true, true, true, true };

	public void setFaceFlags(boolean[] faceFlags) {
		// Keeps a clone, so later changes to the caller's array do not change the faces drawn. The
		// array must hold at least six flags, because indexes 0 to 5 are read.
		this.faceFlags = faceFlags.clone();
	}
}
