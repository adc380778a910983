package unnamed;

/** Something that happened in a view: the view it happened in. */
public class ViewEvent {

	/**
	 * Fixed when the event is made.
	 */
	private final CaptureSource view;

	public ViewEvent(CaptureSource view) {
		this.view = view;
	}

	public CaptureSource getView() {
		return view;
	}
}
