package unnamed;

import java.awt.Window;
import java.util.List;

/**
 * The 3-D view of a window: it shows the document's scans in the scan mode and, when {@code navigable}, carries a
 * navigation bar to move around, zoom and reset the view.
 */
public class PreferencesView extends Preferences {
	private static final long serialVersionUID = 1L;

	public PreferencesView(Window owner, Document2 document, ScanMode mode, boolean navigable, String programPath) {
		super(document);
		this.scanMode = mode;
		if (navigable)
			ViewNavBar.create(this, getSupportedTypes(), Alignment.CENTER);
	}

	/** The actions the navigation bar offers. */
	protected final List<ActionType2> supportedTypes = List.of(ActionType2.MOVE_AROUND, ActionType2.ZOOM, ActionType2.RESET_VIEW);

	protected List<ActionType2> getSupportedTypes() {
		return supportedTypes;
	}
}
