package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javafx.application.Platform;

/** Lays out the video of the playlist dialog again when its panel is resized. */
public class ResizeListener4 extends ComponentAdapter {

	private final PlaylistDialog dialog;

	public ResizeListener4(PlaylistDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// The video pane is JavaFX, so its layout must run on the JavaFX application thread, not
		// the Swing thread that delivers this event.
		Platform.runLater(() -> dialog.videoPane.requestLayout());
	}
}
