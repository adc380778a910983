package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A 3-D view of a document that can be captured and recorded: a panel around the Java3D canvas that draws its scene.
 */
public class CaptureSource extends JPanel implements EditListener, ViewComponent {
	private static final long serialVersionUID = 1L;

	/** Whether the views draw with the extra effects. */
	public static boolean enabled;

	/**
	 * Iterating this list works on a snapshot, so moveTo can repaint every view while another view
	 * is being constructed and added.
	 */
	private static final List<CaptureSource> sources = new CopyOnWriteArrayList<>();

	/**
	 * Float.MIN_VALUE is the smallest positive float, not the most negative. The pair (MAX_VALUE,
	 * MIN_VALUE) means hidden, so a real position can never be exactly that pair.
	 */
	private static float pointerX = Float.MAX_VALUE;
	private static float pointerY = Float.MIN_VALUE;

	protected final Canvas canvas;
	protected ScanMode scanMode;
	private final Document2 document;

	public CaptureSource(Document2 document) {
		super(new BorderLayout());
		this.document = document;
		this.canvas = new Canvas(this);
		add(canvas, BorderLayout.CENTER);
		sources.add(this);
	}

	/** The document shown. */
	public Document2 getDocument() {
		return document;
	}

	/** The canvas that draws the view. */
	public Canvas getCanvas() {
		return canvas;
	}

	/** The views created so far. */
	public static List<CaptureSource> getSources() {
		return sources;
	}

	/** Moves the pointer shown in every view; (Float.MAX_VALUE, Float.MIN_VALUE) hides it. */
	public static void moveTo(float x, float y) {
		pointerX = x;
		pointerY = y;
		for (CaptureSource source : sources) {
			source.canvas.repaintView();
		}
	}

	/** The pointer's position, null when it is hidden. */
	public static float[] getPointer() {
		// Both coordinates must match the hidden pair. Each call returns a new array.
		return pointerX == Float.MAX_VALUE && pointerY == Float.MIN_VALUE ? null : new float[] { pointerX, pointerY };
	}

	private final ActionRegistry actionRegistry = new ActionRegistry();
	private String projectName;
	private String filePath;
	private InteractionMode mode = InteractionMode.DEFAULT;
	private boolean highlighted;

	/** The actions the view runs. */
	public ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** The surface the view draws on. */
	public Canvas getView() {
		return canvas;
	}

	public void setMode(InteractionMode mode) {
		this.mode = mode;
	}

	public InteractionMode getMode() {
		return mode;
	}

	/** Sets the view's preferred size. */
	public void setExtent(int width, int height) {
		setPreferredSize(new java.awt.Dimension(width, height));
		revalidate();
	}

	/** Draws a highlight border around the view, or none. */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		setBorder(highlighted ? javax.swing.BorderFactory.createLineBorder(java.awt.Color.ORANGE, 2) : null);
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	private ViewType viewType = ViewType.VIEW3D;
	private Element4 element;

	/** The kind of view this is. */
	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	private EditorPanel editor;
	private boolean updating;

	/** The mode of the given name, or {@link ViewMode3#DEFAULT} when there is none of that name. */
	public static ViewMode3 parseViewMode(String name) {
		for (ViewMode3 mode : ViewMode3.values()) {
			// The match is exact and case-sensitive; a null or unknown name gives DEFAULT.
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return ViewMode3.DEFAULT;
	}

	/** The editor that shows this view's document, or null. */
	public EditorPanel getEditor() {
		return editor;
	}

	public void setEditor(EditorPanel editor) {
		this.editor = editor;
	}

	/** Marks the view as being updated; at the end of the update it is drawn again. */
	public void setUpdating(boolean updating) {
		this.updating = updating;
		// Only the end of an update repaints, so a batch of changes is drawn once.
		if (!updating) {
			canvas.repaintView();
		}
	}

	/**
	 * A copy-on-write list lets paint and the mouse handlers iterate while bars are added or
	 * removed.
	 */
	private final java.util.List<ui.Panel> overlays = new CopyOnWriteArrayList<>();
	private final ViewCamera viewCamera = new ViewCamera();
	private ProjectionMode projection = ProjectionMode.PERSPECTIVE;
	private boolean stationsShown = true;
	private boolean pointCloudShown = true;
	private int station = -1;
	private Config config;
	private boolean overlayListening;

	/** Draws the bar over the view and lets it take the clicks on its items. */
	public void addOverlay(ui.Panel overlay) {
		// The listeners are installed once, on the first overlay. The Java3D canvas is heavyweight
		// and receives its own mouse events, so it is listened to as well as the panel. If it does
		// not exist yet at that moment, it never gets these listeners.
		if (!overlayListening) {
			overlayListening = true;
			java.awt.event.MouseAdapter mouse = new java.awt.event.MouseAdapter() {
				@Override
				public void mousePressed(java.awt.event.MouseEvent e) {
					dispatch(e, EventType.EVT_TYPE_MOUSE_PRESSED);
				}

				@Override
				public void mouseReleased(java.awt.event.MouseEvent e) {
					dispatch(e, EventType.EVT_TYPE_MOUSE_RELEASED);
				}

				@Override
				public void mouseMoved(java.awt.event.MouseEvent e) {
					boolean changed = false;
					// |= rather than || makes every bar see the move, even after one has changed.
					for (ui.Panel bar : overlays)
						changed |= bar.hover(e.getX(), e.getY(), e.getComponent().getSize());
					if (changed)
						repaint();
				}
			};
			for (java.awt.Component target : new java.awt.Component[] { canvas, canvas.getCanvas3D() }) {
				if (target != null) {
					target.addMouseListener(mouse);
					target.addMouseMotionListener(mouse);
				}
			}
		}
		overlays.add(overlay);
	}

	public void removeOverlay(ui.Panel overlay) {
		overlays.remove(overlay);
	}

	private void dispatch(java.awt.event.MouseEvent e, EventType type) {
		for (ui.Panel bar : overlays) {
			// The first bar that takes the event consumes it and the later bars never see it, so
			// the order in which bars were added sets their priority.
			if (bar.dispatch(e.getX(), e.getY(), e.getComponent().getSize(), type.getMask(), new EventContext(e))) {
				e.consume();
				repaint();
				return;
			}
		}
	}

	@Override
	public void paint(java.awt.Graphics g) {
		// The children are painted first so that the bars are drawn on top of the scene.
		super.paint(g);
		for (ui.Panel bar : overlays)
			bar.paint((java.awt.Graphics2D) g, canvas.getSize());
	}

	/** The camera the view looks through. */
	public ViewCamera getCamera() {
		return viewCamera;
	}

	/** Looks at the camera's target from the direction, at the same distance. */
	public void lookAt(ViewDirection direction) {
		ViewCamera camera = getCamera();
		geometry.Point32 target = camera.getTarget();
		// The distance is kept only when the direction has unit length. For example, target
		// (1,2,3), camera 5 away and direction (0,0,1) give position (1,2,8).
		double distance = camera.getPosition(null).distance(target);
		camera.setPosition(new geometry.Point32(target.x + direction.x * distance, target.y + direction.y * distance, target.z + direction.z * distance));
		canvas.repaintView();
	}

	/** Puts the camera back where it starts. */
	public void resetView() {
		getCamera().reset();
		canvas.initialize();
		canvas.repaintView();
	}

	public ProjectionMode getProjection() {
		return projection;
	}

	/** Draws the view with the projection. */
	public void setProjection(ProjectionMode projection) {
		this.projection = projection;
		if (canvas.getCanvas3D() != null) {
			canvas.getCanvas3D().getView().setProjectionPolicy(projection == ProjectionMode.PERSPECTIVE
					? org.jogamp.java3d.View.PERSPECTIVE_PROJECTION : org.jogamp.java3d.View.PARALLEL_PROJECTION);
		}
		canvas.repaintView();
	}

	public boolean isStationsShown() {
		return stationsShown;
	}

	/** Shows the stations in the view, or not; {@code redraw} draws the view again. */
	public void setStationsShown(boolean shown, boolean redraw) {
		stationsShown = shown;
		if (redraw)
			canvas.repaintView();
	}

	public boolean isPointCloudShown() {
		return pointCloudShown;
	}

	public void setPointCloudShown(boolean shown) {
		pointCloudShown = shown;
		// The old cloud is always detached and rebuilt, so calling this with the same value
		// reloads the samples.
		if (pointCloud != null)
			pointCloud.detach();
		pointCloud = null;
		if (shown) {
			java.util.List<Candidate> points = new java.util.ArrayList<>();
			for (Object item : AppContext5.current().getItems(true))
				if (item instanceof ShapeSource)
					((ShapeSource) item).forEachSample(p -> points.add(new Candidate((float) p.x, (float) p.y, (float) p.z)));
			pointCloud = new PointGroup(points, new ItemKey());
			canvas.getRoot().addChild(pointCloud);
		}
		canvas.repaintView();
	}

	/** Looks at the previous station of the project. */
	public void previousStation() {
		goToStation(-1);
	}

	/** Looks at the next station of the project. */
	public void nextStation() {
		goToStation(1);
	}

	private void goToStation(int step) {
		java.util.List<EntityContext> stations = AppContext5.getInstance().getStations(true);
		if (stations.isEmpty())
			return;
		// floorMod wraps in both directions. Since station starts at -1, the first next goes to 0,
		// and the first previous goes to size-2, e.g. floorMod(-2, 5) = 3. Views other than Scene2
		// only advance the index.
		station = Math.floorMod(station + step, stations.size());
		if (this instanceof Scene2)
			((Scene2) this).showEntity(stations.get(station), null, null);
	}

	/** The settings of the model shown, or null. */
	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	/** The scene drawn: its root group is {@code getScene().getRoot()}. */
	public Canvas getScene() {
		return canvas;
	}

	/** The element of the view that the pointer acts on, or null. */
	public Element4 getElement() {
		return element;
	}

	public void setElement(Element4 element) {
		this.element = element;
	}

	/** Whether the view's element can act on the container: it belongs to that container, or to none. */
	public boolean accepts(Container2 container) {
		// A view without an element accepts no container.
		return element != null && (element.container == null || element.container == container);
	}

	/** Marks the view as shown, or not: a view that is not shown is not drawn again. */
	public void setActive(boolean active) {
		canvas.setVisible(active);
	}

	/** A view of the document that shows stations and point clouds or not, of the kind given. */
	public CaptureSource(Document2 document, boolean stationsShown, boolean pointCloudShown, ViewType viewType) {
		this(document);
		this.stationsShown = stationsShown;
		this.pointCloudShown = pointCloudShown;
		this.viewType = viewType;
	}

	/** The context of the application's panels, whose settings the view keeps. */
	public AppContext7 getContext() {
		AppContext3 app = AppContext3.getInstance();
		// Without an application instance, a fresh context is returned on every call, so nothing
		// set on it is kept.
		return app != null ? app.getContext() : new AppContext7();
	}

	/** The panel that draws the scene, with its navigator, compass, grid and axes. */
	public Canvas getCanvasPanel() {
		return canvas;
	}

	/** The view's footer, or null when it has none. */
	public java.awt.Component getFooter() {
		return null;
	}

	protected boolean dragEnabled = true;
	private boolean contextMenuEnabled = true, rotateEnabled = true, panEnabled = true, zoomEnabled = true;
	private boolean pickingEnabled, measureEnabled, selectionEnabled, editingEnabled;
	private final java.util.Set<ViewAction> viewActions = java.util.EnumSet.noneOf(ViewAction.class);
	private final java.util.List<EditElement> editElements = new CopyOnWriteArrayList<>();
	private boolean created;

	public void setContextMenuEnabled(boolean enabled) {
		contextMenuEnabled = enabled;
	}

	public void setRotateEnabled(boolean enabled) {
		rotateEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		zoomEnabled = enabled;
	}

	/** Lets a click pick a point of the scene, or not. */
	public void setPickingEnabled(boolean enabled) {
		pickingEnabled = enabled;
	}

	public void setMeasureEnabled(boolean enabled) {
		measureEnabled = enabled;
	}

	public void setSelectionEnabled(boolean enabled) {
		selectionEnabled = enabled;
	}

	/** Lets the view's default tool edit the selection, or not: the tool's elements are shown in the view while it may. */
	public void setEditingEnabled(boolean enabled) {
		editingEnabled = enabled;
		// Only a TRANSLATE default tool has an edit tool; with this class's NOTHING default,
		// nothing happens.
		EditTool tool = getDefaultTool() == ToolType.TRANSLATE ? EditTool.getInstance(TransformType.TRANSLATE) : null;
		// Disabling clears the listener only when it is this view, so it does not detach another
		// view's editing.
		if (tool != null && (enabled || tool.getListener() == this))
			tool.setListener(enabled ? this : null);
	}

	/** The title of the view, by its message key. */
	public void setTitleKey(String key) {
		setName(Messages.get(key));
	}

	/** The hint the view shows as its tooltip, by its message key. */
	public void setHintKey(String key) {
		setToolTipText(Messages.get(key));
	}

	/** Lets the user run the action in the view: the mouse wheel changes the screen scale. */
	public void addAction(ViewAction action) {
		viewActions.add(action);
		if (action == ViewAction.CHANGE_SCREEN_SCALE) {
			java.awt.Component target = canvas.getCanvas3D() != null ? canvas.getCanvas3D() : canvas;
			// Each wheel step scales by 1.1 to the power of minus the rotation: a rotation of 1
			// divides the scale by 1.1, and -2 multiplies it by 1.21.
			target.addMouseWheelListener(e -> setScreenScale(screenScale * Math.pow(1.1, -e.getPreciseWheelRotation())));
		}
	}

	private double screenScale = 1.0;

	/** The scale from the scene to the screen of the orthographic projection. */
	public void setScreenScale(double scale) {
		screenScale = scale;
		if (canvas.getCanvas3D() != null) {
			org.jogamp.java3d.View view = canvas.getCanvas3D().getView();
			// Java3D uses the explicit screen scale only under the SCALE_EXPLICIT policy.
			view.setScreenScalePolicy(org.jogamp.java3d.View.SCALE_EXPLICIT);
			view.setScreenScale(scale);
		}
		canvas.repaintView();
	}

	public double getScreenScale() {
		return screenScale;
	}

	/** Looks at the scene from the preset's side. */
	public void setCameraPreset(CameraPreset preset) {
		lookAt(preset.getDirection());
	}

	/** The tool the view starts with. */
	public ToolType getDefaultTool() {
		return ToolType.NOTHING;
	}

	/** The tool that takes the pointer's interaction. */
	protected ToolType getToolFor(EventContext context) {
		return getDefaultTool();
	}

	/** The point of the scene under the pixel, or null when the view picks none. */
	public CurveItem pick(int screenX, int screenY, PickContext context, boolean ctrlDown, boolean altDown, int count, boolean left) {
		return null;
	}

	/** Runs once the view is in a window. */
	protected void afterCreate() {
		java.awt.Component target = canvas.getCanvas3D() != null ? canvas.getCanvas3D() : canvas;
		target.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				// The order matters: the pick runs before create, because create reads lastPick as
				// its point.
				if (editingEnabled && getToolFor(new EventContext(e)) == ToolType.TRANSLATE)
					setEditingEnabled(true);
				if (pickingEnabled)
					setLastPick(pick(e.getX(), e.getY(), PickContext.STANDARD, e.isControlDown(), e.isAltDown(), e.getClickCount(), javax.swing.SwingUtilities.isLeftMouseButton(e)));
				// Every left click reaches create, whether or not picking is enabled.
				if (javax.swing.SwingUtilities.isLeftMouseButton(e))
					create(new EventContext(e));
				if (contextMenuEnabled && javax.swing.SwingUtilities.isRightMouseButton(e))
					new ActionContext(e.getComponent(), CaptureSource.this, e.getX(), e.getY()).show();
			}
		});
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// addNotify runs again each time the view is re-added to a container; the flag keeps
		// afterCreate to the first time.
		if (!created) {
			created = true;
			afterCreate();
		}
	}

	private CurveItem lastPick;

	/** The last point picked in the view, or null. */
	public CurveItem getLastPick() {
		return lastPick;
	}

	private void setLastPick(CurveItem pick) {
		lastPick = pick;
		BaseTool tool = AppContext1.getInstance().getActiveTool();
		// The active tool receives only non-null picks, but a null pick still clears lastPick.
		if (tool != null && pick != null)
			tool.handleEvent(pick);
		canvas.repaintView();
	}

	/** Shows the element's group in the view. */
	@Override
	public void elementAdded(EditElement element) {
		editElements.add(element);
		EditTool tool = element.getTool();
		if (tool != null)
			tool.addToScene(this);
	}

	@Override
	public void elementRemoved(EditElement element) {
		editElements.remove(element);
		org.jogamp.java3d.BranchGroup group = element.getGroup(this);
		// The group is removed only when it is a child of the root.
		if (group != null && canvas.getRoot().indexOfChild(group) != -1)
			canvas.getRoot().removeChild(group);
	}

	@Override
	public void onEdition(EditionEvent event) {
		canvas.repaintView();
	}

	/** Hands the edition to the elements shown in the view. */
	@Override
	public void onEditionState(EditionEvent event, PropertyBag edition) {
		for (EditElement element : editElements)
			element.onEditEvent(new EditEvent(event, edition));
		canvas.repaintView();
	}

	/** Hands the changed values to the elements shown in the view, as a new edition. */
	@Override
	public void onTransform(TransformType type, PropertyBag edition) {
		// A transform is handed on as the start of a new edition.
		onEditionState(EditionEvent.EDITION_START, edition);
	}

	/** Selects the project's items in the view; {@code add} keeps the items selected before. */
	public void onItemsSelected(java.util.Set<Item> items, AppContext6 project, boolean add) {
		getCanvas().select(items, project, add);
		getCanvas().refreshScene();
	}

	private PointGroup pointCloud;

	private Item creation;

	/**
	 * Hands a click in the context's creation mode to the element of that mode being drawn, or to a new one put in the
	 * project's scene: the element, or null when the mode makes none.
	 */
	public Item create(EventContext context) {
		AppContext6 project = AppContext4.getProject();
		Object mode = getContext().getPerformed(ActionType.SET_ITEM_CREATE_MODE_CLASS);
		// The current creation is reused only while it is an unsized ScenePrimitive of the mode's
		// type id. A null or non-Integer mode never matches, so a new element is made.
		if (!(creation instanceof ScenePrimitive && !((ScenePrimitive) creation).isSized() && Integer.valueOf(((ScenePrimitive) creation).getTypeId()).equals(mode))) {
			Object element = getContext().createElement(document, project);
			// When the context gives no Item, creation is left as it was and nothing is added to
			// the scene.
			if (!(element instanceof Item))
				return null;
			creation = (Item) element;
			project.getScene().addItem(creation);
		}
		// Without a pick, getRay's result must be a Plane, or the cast throws.
		geometry.Point32 point = lastPick != null ? lastPick.getPoint() : ((Plane) canvas.getRay(context.x, context.y, null)).getOrigin();
		TransformHandle handle = TransformHandle.getInstance();
		// Only the first matching type handles the click; a creation of none of these types gets
		// no click but is still returned.
		if (creation instanceof ScenePrimitive)
			((ScenePrimitive) creation).onClick(handle, canvas, context, context.x, context.y, point, context.reversed, config);
		else if (creation instanceof AbstractNode)
			((AbstractNode) creation).handleClick(handle.isSnapping(), canvas, context, context.x, context.y, point, true, false);
		else if (creation instanceof BaseSurface)
			((BaseSurface) creation).handleInteraction(handle, canvas, context, context.x, context.y, point, false, config);
		else if (creation instanceof ShapeBase)
			((ShapeBase) creation).insertVertex(context, point);
		canvas.repaintView();
		return creation;
	}
}
