package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import geometry.Point3;

/** A point marked on an image. */
public class Waypoint {

	private final Dimension size;
	/**
	 * Null until setPosition is called; setPosition(null) unmarks the point again.
	 */
	private Point3 position;

	public Waypoint(BufferedImage image) {
		// Only the size is kept, not the image, so the waypoint holds no pixels.
		this.size = new Dimension(image.getWidth(), image.getHeight());
	}

	/** The marked point, or null when none is marked yet. */
	public Point3 getPosition() {
		return position;
	}

	public void setPosition(Point3 position) {
		this.position = position;
	}

	/** The size of the image in pixels. */
	public Dimension getSize() {
		return size;
	}
}
