package unnamed;

import geometry.Point32;

/** A named 3-D view of a document, scanned in the given mode. */
public class Scene2 extends CaptureSource implements ContextAware {
	private static final long serialVersionUID = 1L;

	public Scene2(Document2 document, ScanMode mode, String name) {
		super(document);
		this.scanMode = mode;
		setName(name);
	}

	/** The channel the view shows: the view itself, known by its name. */
	public Scene2 getChannel() {
		return this;
	}

	private final ViewCamera camera = new ViewCamera();
	private CaptureSource model;
	private EntityContext entity;
	private EntityContext selectedNode;
	private int selectedIndex = -1;
	private boolean autoUpdate;
	private boolean paused;
	private boolean active;
	private String label;
	private String category;
	private String projectText;
	private String pathText;

	/** The camera the view looks through. */
	public ViewCamera getCamera() {
		return camera;
	}

	/** The transform from the scene to the view: the camera's. */
	public ViewCamera getViewTransform() {
		return camera;
	}

	/** The surface that draws the scene. */
	public Canvas getSceneView() {
		return canvas;
	}

	public double getZoom() {
		return camera.getScale();
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setActive(boolean active) {
		super.setActive(active);
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setProjectText(String text) {
		this.projectText = text;
		setToolTipText((java.util.Objects.toString(projectText, "") + " " + java.util.Objects.toString(pathText, "")).trim());
	}

	public void setPathText(String text) {
		this.pathText = text;
		setToolTipText((java.util.Objects.toString(projectText, "") + " " + java.util.Objects.toString(pathText, "")).trim());
	}

	/** The view whose items this view edits. */
	public CaptureSource getModel() {
		return model;
	}

	public void setModel(CaptureSource model) {
		this.model = model;
	}

	public EntityContext getSelectedNode() {
		return selectedNode;
	}

	public void setSelectedNode(EntityContext node) {
		this.selectedNode = node;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The entity shown, or null. */
	public EntityContext getEntity() {
		return entity;
	}

	/** Shows the entity, looking at the focus point when one is given. */
	public void showEntity(EntityContext entity, Point32 focus, Account2 account) {
		this.entity = entity;
		if (focus != null) {
			focusOn(focus, account, camera.getScale());
		}
		canvas.repaintView();
	}

	/** Opens the node in this view, like {@link #showEntity}. */
	public void open(EntityContext node, Point32 focus, Account2 account) {
		showEntity(node, focus, account);
	}

	/** Shows nothing. */
	public void clearEntity() {
		this.entity = null;
		canvas.repaintView();
	}

	/** Looks at the point (given in the account's frame when an account is given) at the zoom; a negative zoom keeps it. */
	public void focusOn(Point32 point, Account2 account, double zoom) {
		camera.lookAt(toScene(point, account), zoom < 0 ? camera.getScale() : zoom);
		canvas.repaintView();
	}

	/** Puts the camera at the position (given in the account's frame when an account is given) with the zoom. */
	public void setView(Point32 position, Account2 account, float zoom) {
		camera.moveTo(toScene(position, account), zoom);
		canvas.repaintView();
	}

	/** Looks at an item of the given size at the zoom; false when there is nothing to look at. */
	public boolean centerOn(Point32 position, Point32 size, double zoom) {
		if (position == null) {
			return false;
		}
		focusOn(position, null, zoom);
		return true;
	}

	/** Puts the camera back where it starts. */
	public void resetView() {
		camera.reset();
		canvas.initialize();
		canvas.repaintView();
	}

	/** Draws the view again. */
	public void updateView() {
		canvas.repaintView();
	}

	/** Shows the views' pointer at the point of the account; the mark's size is given in view units. */
	public void paintAt(Point32 position, Account2 account, float width, float height) {
		Point32 p = toScene(position, account);
		CaptureSource.moveTo((float) p.x, (float) p.y);
	}

	private static Point32 toScene(Point32 p, Account2 account) {
		if (account == null) {
			return p;
		}
		geometry.Vector3 v = account.transform(new geometry.Vector3(p.x, p.y, p.z), false);
		return new Point32(v.x, v.y, v.z);
	}

	/** Draws the view again with the current settings. */
	public void refresh() {
		canvas.refresh();
	}

	/** The display settings of the entity shown, or null. */
	public DisplayConfig getOptions() {
		return entity == null ? null : entity.getDisplayConfig();
	}
}
