package unnamed;

/** The camera a canvas shows its scene through. */
public class CameraView {

	private final Canvas canvas;

	public CameraView(Canvas canvas) {
		this.canvas = canvas;
	}

	/** The kind of view the canvas is in. */
	public ViewType getViewType() {
		return canvas.getView().getViewType();
	}

	/** The projection model of the camera; the plain perspective camera has none. */
	public Config getProjection() {
		return null;
	}
}
