package unnamed;

import java.awt.Component;

/** A view that shows a 3-D view of a document. */
public interface ContentProvider {

	/** The 3-D view shown, or null. */
	CaptureSource getController();

	/** The component shown. */
	Component getComponent();
}
