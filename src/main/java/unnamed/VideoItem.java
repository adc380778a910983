package unnamed;

import java.nio.file.Path;

import javafx.scene.media.Media;

/** A video file of a playlist. */
public class VideoItem extends PlaylistItem {

	public VideoItem(Path location) {
		super(location);
	}

	/** The video to play. */
	public Media getMedia() {
		// Makes a new Media on every call. The path is turned into a file URI, which escapes
		// spaces and other such characters.
		return new Media(getLocation().toUri().toString());
	}
}
