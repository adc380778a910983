package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills the licence or import window's fields when it is shown. */
public class ComponentResizeListener extends ComponentAdapter {

	/**
	 * Each constructor binds its own dialog's step, and every showing runs that step again.
	 */
	private final Runnable refresh;

	public ComponentResizeListener(LicenseActivationDialog dialog) {
		this.refresh = dialog::refreshView;
	}

	public ComponentResizeListener(FileImportDialog dialog) {
		this.refresh = dialog::applyFilter;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		refresh.run();
	}
}
