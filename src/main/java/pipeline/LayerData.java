package pipeline;

import java.awt.image.BufferedImage;

/** The values of a data layer, such as depth, one a pixel; zero where there is no data. */
public class LayerData {

	private final BufferedImage image;

	public LayerData(BufferedImage image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** The value at the pixel. */
	public int getValue(int x, int y) {
		return image.getRaster().getSample(x, y, 0);
	}
}
