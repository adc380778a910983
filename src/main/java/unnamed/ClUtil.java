package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JPanel;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.util.Path;

/** A view of the main window shown in a dock, titled by its path at first; the dock docks into the station of its context. */
public abstract class ClUtil extends JPanel {
	private static final long serialVersionUID = 1L;

	private final AppContext7 context;
	/** The dock that shows the view. */
	protected final Dock dock;

	protected ClUtil(AppContext7 context, Path id) {
		this.context = context;
		// The dock's title starts as the path's text. This runs before a subclass's constructor
		// body, so the view joins its dock before the subclass's fields are set.
		this.dock = new Dock(context.getStation(), id.toString());
		dock.add(this);
	}

	public AppContext7 getContext() {
		return context;
	}

	/** Builds the view's content; false if it could not be built. */
	public boolean initialize() {
		// The default builds nothing and reports success; subclasses override it.
		return true;
	}

	/** The actions the view offers. */
	protected DefaultDockActionSource createActionSource() {
		return new DefaultDockActionSource();
	}

	public void setActionOffers(DockActionSource actions) {
		dock.setActionOffers(actions);
	}

	public void setTitleText(String title) {
		dock.setTitleText(title);
	}

	/** The station the view's dock is docked in, or null. */
	public DockStation getDockParent() {
		return dock.getDockParent();
	}

	/** Docks the view into its station. */
	@Override
	@SuppressWarnings("deprecation")
	public void show() {
		// This overrides the deprecated Component.show(): it docks the view rather than only
		// making the panel visible.
		dock.attach();
	}

	/** Takes the view out of its station. */
	public void close() {
		dock.detach();
	}

	/** The folder of the view's files, or null. */
	protected java.nio.file.Path getFilePath() {
		// With the default null, onAction does nothing unless a subclass gives a folder.
		return null;
	}

	/** Opens the folder of the view's files with the desktop's program. */
	protected void onAction(ActionEvent event) {
		java.nio.file.Path folder = getFilePath();
		// Without a folder or desktop support, the action quietly does nothing.
		if (folder == null || !Desktop.isDesktopSupported())
			return;
		try {
			Desktop.getDesktop().open(folder.toFile());
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(e.getMessage());
		}
	}
}
