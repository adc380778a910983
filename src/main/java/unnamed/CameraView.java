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
}
