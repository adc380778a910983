package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/** The main panel of the scan import dialog: when it is resized, the dialog's height follows its content. */
final class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	MainPanel(ScanImportDialog dialog) {
		// Every size change of this panel makes the dialog refit, so growing content resizes the
		// window.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				dialog.fitToContent();
			}
		});
	}
}
