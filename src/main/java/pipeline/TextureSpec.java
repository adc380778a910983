package pipeline;

import java.nio.file.Path;

/** What a texture is loaded from: an image file, the largest size it may have and its format. */
public record TextureSpec(Path file, int limit, OutputType type) {

	/** The spec with the given format. */
	public static TextureSpec of(TextureSpec spec, OutputType type) {
		return new TextureSpec(spec.file(), spec.limit(), type);
	}
}
