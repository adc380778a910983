package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Puts a file chooser back in the shared default folder when it is shown. */
public class ResizeListener3 extends ComponentAdapter {

	private final FileChooserDialog chooser;

	public ResizeListener3(FileChooserDialog chooser) {
		this.chooser = chooser;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Runs on every show, so a folder chosen in an earlier use is not kept.
		chooser.restoreDirectory();
	}
}
