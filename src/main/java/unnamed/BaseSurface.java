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
}
