package unnamed;

/** The sides a view's camera can be put to look at the scene from. */
public enum CameraPreset {
	BIRDS_EYE(ViewDirection.UP);

	private final ViewDirection direction;

	CameraPreset(ViewDirection direction) {
		this.direction = direction;
	}

	public ViewDirection getDirection() {
		return direction;
	}
}
