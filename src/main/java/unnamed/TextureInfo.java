package unnamed;

/** How a surface's image maps onto the surface: the width the image covers, in scene units. */
public class TextureInfo {

	/**
	 * For example, 2.0 repeats the image every 2 scene units.
	 */
	public double scale;

	public TextureInfo(double scale) {
		this.scale = scale;
	}
}
