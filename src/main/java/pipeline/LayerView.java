package pipeline;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.ImageUtil;
import unnamed.ResolutionSource;

/** The image of a layer, read in the background, and the owners that use it. */
public class LayerView {

	private final Path file;
	private final CompletableFuture<BufferedImage> image;
	private final Set<ResolutionSource> owners = new CopyOnWriteArraySet<>();

	public LayerView(Path file) {
		this.file = file;
		this.image = CompletableFuture.supplyAsync(() -> ImageUtil.readImage(file));
	}

	/** Completes with the image, or null when it can't be read. */
	public CompletableFuture<BufferedImage> whenReady() {
		return image;
	}

	/** Whether the image could be read; waits for it. */
	public boolean isReady() {
		return image.join() != null;
	}

	/** The image; waits for it. */
	public BufferedImage getBuffer() {
		return image.join();
	}

	public LayerView attach(ResolutionSource owner) {
		owners.add(owner);
		return this;
	}

	public void detach(ResolutionSource owner) {
		owners.remove(owner);
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
