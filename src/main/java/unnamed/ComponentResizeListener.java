package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Fills the licence window's fields when it is shown. */
public class ComponentResizeListener extends ComponentAdapter {

	private final LicenseActivationDialog dialog;

	public ComponentResizeListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dialog.refreshView();
	}
}
