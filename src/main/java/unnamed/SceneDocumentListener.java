package unnamed;

/** Hands the changes of a document's items, of their selection and of their detection to a scene view. */
public class SceneDocumentListener implements KeyHandler2, DetectionListener {

	private final ScenePanel view;

	public SceneDocumentListener(ScenePanel view) {
		this.view = view;
	}

	@Override
	public void handleEvent(ModificationEvent event) {
		// Each callback goes to the scene panel unchanged; this listener adds no filtering of its
		// own.
		view.handleEvent(event);
	}

	@Override
	public void onSelectionChanged(SelectionEvent2 event) {
		view.onSelectionChanged(event);
	}

	@Override
	public void onModelChanged(DetectionEvent event) {
		view.onModelChanged(event);
	}
}
