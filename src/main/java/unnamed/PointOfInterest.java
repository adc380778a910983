package unnamed;

import java.nio.file.Path;

/** A named place of the project that a scan image can be imported for, shown in the views of its document. */
public class PointOfInterest extends EntityContext {

	public PointOfInterest(Path baseDirectory, String name) {
		super(baseDirectory);
		setName(name);
	}

	/** Shows or hides the place in the views; a selected one becomes the project's selected item. */
	public void display(boolean selected, boolean shown) {
		// Hidden is the inverse of shown.
		getDisplayConfig().setHidden(!shown);
		// Passing false leaves the project's selection as it is.
		if (selected) {
			AppContext4.getProject().select(this);
		}
		// Every capture source repaints on each call.
		for (CaptureSource source : CaptureSource.getSources()) {
			source.repaint();
		}
	}
}
