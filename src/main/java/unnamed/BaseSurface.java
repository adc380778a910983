package unnamed;

/** A surface node of the scene. */
public abstract class BaseSurface extends Container2 {

	/** Names of the segment kinds, their values, and the name a new segment gets. */
	public static String[] segmentNames;
	public static String[] segmentValues;
	public static String defaultSegmentName;

	protected BaseSurface(String name) {
		super(name);
	}

	/** The measure of this surface, in degrees. */
	public abstract double getMeasure();

	/** The name of this surface's type. */
	public String getTypeName() {
		return getClass().getSimpleName();
	}

	private final geometry.Point32 position = new geometry.Point32();
	private final geometry.Vector3 axisX = new geometry.Vector3(1, 0, 0);
	private final geometry.Vector3 axisY = new geometry.Vector3(0, 1, 0);
	private final geometry.Vector3 axisZ = new geometry.Vector3(0, 0, 1);
	private byte flags;
	private boolean visible = true;

	/** The surface's normal axis: its z axis. */
	public geometry.Vector3 getAxis() {
		return getAxisZ();
	}

	/** Where the surface is: the origin of its own axes. */
	public geometry.Point32 getPosition() {
		return position;
	}

	public geometry.Vector3 getAxisX() {
		return axisX;
	}

	public geometry.Vector3 getAxisY() {
		return axisY;
	}

	public geometry.Vector3 getAxisZ() {
		return axisZ;
	}

	/** Places the surface: its origin and its three axes. */
	public void setFrame(geometry.Point32 origin, geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z) {
		position.set(origin);
		axisX.set(x);
		axisY.set(y);
		axisZ.set(z);
	}

	/** The frame of the surface's placement matrix; a plain surface has none. */
	public Header getMatrixFrame() {
		return null;
	}

	/** The frame the surface is seen in from the front (mode 1) or from the back (other modes), up along its y axis. */
	public Header getViewFrame(int mode) {
		Header frame = new Header();
		frame.setOrigin(position);
		geometry.Vector3 direction = new geometry.Vector3(axisZ);
		if (mode == 1) {
			direction.negate();
		}
		frame.setAxes(direction, axisY, true, true);
		return frame;
	}

	/** The surface's type, as its type name. */
	public String getType() {
		return getTypeName();
	}

	/** Whether all the bits of {@code flag} are set. */
	public boolean hasFlag(byte flag) {
		return (flags & flag) == flag;
	}

	/** Sets or clears the bits of {@code flag}. */
	public void setFlag(byte flag, boolean on) {
		flags = (byte) (on ? flags | flag : flags & ~flag);
	}

	/** Whether the surface has a polygon outline; a plain surface has none. */
	public boolean hasPolygon() {
		return false;
	}

	/** The measures shown for the surface: a plain surface shows its measure. */
	public PropertyBag getInfo() {
		PropertyBag info = new PropertyBag();
		info.put(getTypeName(), getMeasure());
		return info;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The paths a surface may be given from the preset list; null when none are preset. */
	public static String[] presetPaths;

	private final PropertyBag attributes = new PropertyBag();
	private boolean persistent;
	private String path;

	/** The surface's own attributes by name. */
	public PropertyBag getAttributes() {
		return attributes;
	}

	/** The document the surface is shown in: the one now shown. */
	public Document2 getDocument() {
		return Document2.getInstance();
	}

	/** Whether the surface can be shown again: it is hidden. */
	public boolean canRestore() {
		return !isVisible();
	}

	/** Shows the surface again. */
	public void restore() {
		setVisible(true);
		getDocument().refresh(this);
	}

	/** Whether the surface is kept when its view closes. */
	public boolean isPersistent() {
		return persistent;
	}

	/** Keeps the surface when its view closes, or not; {@code notify} redraws the document. */
	public void setPersistent(boolean persistent, boolean notify) {
		this.persistent = persistent;
		if (notify)
			getDocument().refresh(this);
	}

	/** The path the surface is stored at, or null. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The bounds of the surface: its position. */
	@Override
	public Metadata getMetadata() {
		Metadata bounds = new Metadata();
		bounds.add(getPosition());
		return bounds;
	}
}
