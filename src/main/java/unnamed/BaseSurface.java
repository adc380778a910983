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

	private final geometry.Vector3 axis = new geometry.Vector3(0, 0, 1);
	private byte flags;
	private boolean visible = true;

	/** The surface's normal axis. */
	public geometry.Vector3 getAxis() {
		return axis;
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
}
