package image;

import java.awt.image.BufferedImage;

/** An image taken of a view, to be worked on. */
public class Snapshot {

	private final BufferedImage image;

	public Snapshot(BufferedImage image) {
		this.image = image;
	}

	/** Whether the snapshot holds an image with pixels. */
	public boolean isValid() {
		return image != null && image.getWidth() > 0 && image.getHeight() > 0;
	}

	public BufferedImage getImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
