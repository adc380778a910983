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
		// The superclass gets null mode and name; the mode is set right after.
		super(document);
		this.scanMode = mode;
		// getSupportedTypes runs from the constructor, so a subclass override runs before that
		// subclass's fields are set.
		if (navigable)
			navBar = ViewNavBar.create(this, getSupportedTypes(), Alignment.CENTER);
	}

	/** The actions the navigation bar offers. */
	protected final List<ActionType2> supportedTypes = List.of(ActionType2.MOVE_AROUND, ActionType2.ZOOM, ActionType2.RESET_VIEW);

	protected List<ActionType2> getSupportedTypes() {
		return supportedTypes;
	}

	private ViewNavBar navBar;
	private boolean statusBarVisible = true, compact, snap;
	private String preferenceKey, layoutName;
	private AppContext6 project;
	private SurfaceRenderer renderer;

	/** Shows the navigation bar over the view, or not. */
	public void setToolsVisible(boolean visible) {
		if (navBar == null)
			return;
		// Removed first so the bar is never added twice.
		removeOverlay(navBar);
		if (visible)
			addOverlay(navBar);
		getCanvas().repaintView();
	}

	/** Places the navigation bar along the view's side by the alignment. */
	public void setToolbarAlignment(Alignment alignment) {
		if (navBar == null)
			return;
		removeOverlay(navBar);
		// The new bar is not added here; setToolsVisible(true) adds it.
		navBar = ViewNavBar.create(this, getSupportedTypes(), alignment);
		getCanvas().repaintView();
	}

	public void setStatusBarVisible(boolean visible) {
		statusBarVisible = visible;
		getCanvas().repaintView();
	}

	/** Keeps the camera where it is: the view can't be turned or moved, or it can again. */
	public void setLockedView(boolean locked) {
		// Turning and panning only; zoom is left as it is.
		setRotateEnabled(!locked);
		setPanEnabled(!locked);
	}

	/** The key the view's settings are kept under in the document's settings. */
	public void setPreferenceKey(String key) {
		preferenceKey = key;
	}

	public String getPreferenceKey() {
		return preferenceKey;
	}

	/** The name of the layout the view is placed by. */
	public void setLayoutName(String name) {
		layoutName = name;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	/** Whether picked points snap to the scene's points. */
	public void setSnap(boolean snap) {
		this.snap = snap;
	}

	/** The project whose items the view shows. */
	public void setProject(AppContext6 project) {
		this.project = project;
		getCanvas().repaintView();
	}

	public AppContext6 getProject() {
		return project;
	}

	/** The renderer of the view's scene, added to the scene on first use. */
	public SurfaceRenderer getRenderer() {
		if (renderer == null) {
			renderer = new SurfaceRenderer(getCanvas());
			// Set before the renderer is added, since a node's capabilities cannot be changed once
			// the scene is live.
			renderer.setCapability(org.jogamp.java3d.BranchGroup.ALLOW_DETACH);
			getCanvas().getSceneRoot().addChild(renderer);
		}
		return renderer;
	}

	/** Shows the model in the project's layer of the view. */
	public void applyFilter(Material2 model) {
		// An unnamed view passes an empty name.
		getCanvas().getLayer(project).add(new Stage(model, null, true, getName() == null ? "" : getName()), true);
	}
}
