package unnamed;

import java.awt.image.BufferedImage;

/** An image of a surface, taken in the surface's plane. */
public class SurfacePlane {
	private final BufferedImage image;

	/**
	 * Keeps the given image itself, not a copy, so later changes to it show here.
	 */
	public SurfacePlane(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
