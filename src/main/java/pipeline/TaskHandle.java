package pipeline;

import java.util.concurrent.CompletableFuture;

import org.jogamp.java3d.Texture;

/** A texture being loaded. */
public class TaskHandle {

	private final CompletableFuture<Texture> texture;

	public TaskHandle(CompletableFuture<Texture> texture) {
		this.texture = texture;
	}

	/** Completes with the texture, or null when it could not be loaded. */
	public CompletableFuture<Texture> whenReady() {
		return texture;
	}
}
