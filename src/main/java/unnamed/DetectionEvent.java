package unnamed;

/** A step of the detection of a surface. */
public class DetectionEvent {

	private final BaseSurface surface;
	private final DetectionState state;

	/**
	 * Neither argument is checked, so the surface or the state may be null.
	 */
	public DetectionEvent(BaseSurface surface, DetectionState state) {
		this.surface = surface;
		this.state = state;
	}

	public BaseSurface getSurface() {
		return surface;
	}

	public DetectionState getState() {
		return state;
	}
}
