package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/** The images a compute job renders, with the status it ended with. */
public class ImageResult {

	/**
	 * Not final, because setImage can replace the image.
	 */
	private BufferedImage image;
	private final BufferedImage preview;
	private final Object source;
	private final TaskStatus status;

	public ImageResult(BufferedImage image, BufferedImage preview, Object source, TaskStatus status) {
		this.image = image;
		this.preview = preview;
		this.source = source;
		this.status = status;
	}

	/** A result without images. */
	public static ImageResult of(TaskStatus status) {
		return new ImageResult(null, null, null, status);
	}

	/** The result of a job that failed with the status. */
	public static ImageResult failed(TaskStatus status) {
		// Built the same way as of; only the status marks the failure.
		return of(status);
	}

	/** The same images with another status. */
	public ImageResult withStatus(TaskStatus status) {
		// The new result shares the same image objects; nothing is copied.
		return new ImageResult(image, preview, source, status);
	}

	public BufferedImage getImage() {
		return image;
	}

	public BufferedImage getPreview() {
		return preview;
	}

	public TaskStatus getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return status == TaskStatus.SUCCESS;
	}

	/** Whether the images are there to be rendered into. */
	public boolean isReady() {
		// A successful result may still have no image, and then it is not ready.
		return isSuccess() && image != null;
	}

	/** The size of the image; none without one. */
	public Dimension getSize() {
		// Without an image the size is 0 by 0.
		return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
