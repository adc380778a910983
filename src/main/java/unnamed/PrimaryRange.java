package unnamed;

/** The part of a surface's image that its samples are taken from: how far it reaches across the image. */
public class PrimaryRange {
	/**
	 * Fixed at construction. The class offers no way to change it.
	 */
	public final double extent;

	public PrimaryRange(double extent) {
		this.extent = extent;
	}
}
