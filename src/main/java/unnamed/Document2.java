package unnamed;

import java.awt.Component;

/** A document shown in the program: the host of its views and filter bars. */
public class Document2 {

	private String[] columnNames = new String[0];
	private int[] columnWidths = new int[0];

	/** Called when the user presses Escape in one of the document's controls. */
	public void onEscape() {
	}

	/** Redraws the document's views; {@code source} is what changed, or null for everything. */
	public void refresh(Object source) {
	}

	/** Names of the columns of the document's table. */
	public String[] getColumnNames() {
		return columnNames;
	}

	/** Widths of the columns of the document's table, in pixels. */
	public int[] getColumnWidths() {
		return columnWidths;
	}

	/** The window that shows the document, or null when none does. */
	public java.awt.Window getFrame() {
		Component component = getComponent();
		return component == null ? null : javax.swing.SwingUtilities.getWindowAncestor(component);
	}

	/** The component that shows the document, or null when it has none. */
	public Component getComponent() {
		return null;
	}

	private WidgetFactory widgetFactory;

	/** The factory of the widgets of the window that shows the document, or null when none shows it. */
	public WidgetFactory getWidgetFactory() {
		return widgetFactory;
	}

	public void setWidgetFactory(WidgetFactory widgetFactory) {
		this.widgetFactory = widgetFactory;
	}

	private static Document2 current;

	/** The kinds of items the program shows, or null for all. */
	public static java.util.Set<Integer> enabledKinds;

	private boolean template;

	/** The document now shown, or null when none is open. */
	public static Document2 current() {
		// This is null until prepare has run on some document.
		return current;
	}

	/** Whether the document is a template. */
	public boolean isTemplate() {
		return template;
	}

	/** The document now shown, or an empty one when none is open. */
	public static Document2 getInstance() {
		// When no document is current, this returns a new, unstored document on every call.
		// Changes made to it are lost, and two calls give two different objects.
		return current != null ? current : new Document2();
	}

	private Document3 activeLayer;
	private final java.util.List<Container2> attached = new java.util.ArrayList<>();

	/** Adds {@code container} to the objects of the document. */
	public void attach(Container2 container) {
		if (!attached.contains(container))
			attached.add(container);
	}

	/** The layer that changed objects are put in, or null. */
	public Document3 getActiveLayer() {
		return activeLayer;
	}

	/** Puts {@code item} in {@code layer}. */
	public void apply(Item item, Document3 layer, Object options) {
		layer.addItem(item);
	}

	/** Puts {@code child} in {@code layer}. */
	public void apply(Document3 child, Document3 layer, Object options) {
		layer.addChild(child);
	}

	/** The title of the open document. */
	public String getTitle() {
		return getApplicationName();
	}

	/** The name of the program that shows the document. */
	public String getApplicationName() {
		// valueOf turns a missing manifest entry into the text "null" instead of a null reference.
		return String.valueOf(Document2.class.getPackage().getImplementationTitle());
	}

	/** The version of the program that shows the document. */
	public String getApplicationVersion() {
		return String.valueOf(Document2.class.getPackage().getImplementationVersion());
	}

	/** Whether the log is written at debug level. */
	public static boolean debugLogging;

	private static final LaunchOptions options = new LaunchOptions();
	private static final java.util.Map<NamedKey, java.util.function.Consumer<Document2>> exitHooks = new java.util.LinkedHashMap<>();
	private boolean verbose;
	private boolean creator;

	/** How the program was started. */
	public static class LaunchOptions {
		private boolean defaultSource;

		/** Whether the default project is opened without asking. */
		public boolean useDefaultSource() {
			return defaultSource;
		}
	}

	public static LaunchOptions launchOptions() {
		return options;
	}

	/** Sets the level of the program's log. */
	public static void setLogLevel(org.apache.logging.log4j.Level level) {
		Log.level = level;
		// The level is kept in Log as well as set on the logger, so the two agree.
		org.apache.logging.log4j.core.config.Configurator.setLevel(Log.logger.getName(), level);
	}

	/** The environment the program runs in. */
	public static java.util.Map<String, String> environment() {
		return System.getenv();
	}

	/** Runs the hook with the current document when the program ends; one hook per key. */
	public static synchronized void addExitHook(java.util.function.Consumer<Document2> hook, NamedKey key) {
		// The shutdown hook is registered only once, with the first key. Later calls just add to
		// the map, and the one hook runs them all.
		if (exitHooks.isEmpty())
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				synchronized (Document2.class) {
					// Hooks run in the order their keys were first added. A hook put again under
					// an existing key replaces the old hook but keeps its place. Hooks get the
					// document current at exit, which may be null.
					exitHooks.values().forEach(h -> h.accept(current));
				}
			}));
		// The map and the hook share the class lock, so an add made while the hooks run waits
		// until they finish.
		exitHooks.put(key, hook);
	}

	/** Makes this the current document. */
	public void prepare() {
		current = this;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public boolean isVerbose() {
		return verbose;
	}

	/** Whether the document uses the creator. */
	public boolean usesCreator() {
		return creator;
	}

	private static int messageType(Severity severity) {
		// Any severity other than ERROR or WARNING, including null, is shown as a question.
		return severity == Severity.ERROR ? javax.swing.JOptionPane.ERROR_MESSAGE
				: severity == Severity.WARNING ? javax.swing.JOptionPane.WARNING_MESSAGE
				: javax.swing.JOptionPane.QUESTION_MESSAGE;
	}

	/** Shows a message; {@code help} is a page that tells more, or null. */
	public void showMessage(Messages message, Messages title, Severity severity, java.net.URL help) {
		// The help address goes on its own line under the message.
		String text = help == null ? message.toString() : message + "\n" + help;
		javax.swing.JOptionPane.showMessageDialog(getComponent(), text, title.toString(), messageType(severity));
	}

	/** Logs an error and shows it. */
	public void reportError(Messages message, Messages title, Severity severity, java.net.URL help) {
		Log.logger.error(message.toString());
		showMessage(message, title, severity, help);
	}

	/** Asks a yes/no question. */
	public boolean ask(Messages question, Messages title, Severity severity) {
		// Closing the dialog without choosing counts as no. Only YES_OPTION gives true.
		return javax.swing.JOptionPane.showConfirmDialog(getComponent(), question.toString(), title.toString(),
				javax.swing.JOptionPane.YES_NO_OPTION, messageType(severity)) == javax.swing.JOptionPane.YES_OPTION;
	}

	/** The project named in the arguments, or null when none is. */
	public AppContext6 selectProject(java.util.Map<String, String> args, AppContext2 context, TariffCatalog catalog) {
		String path = args.get(AppLauncher.PROJECT_KEY);
		// Only the presence of the argument is checked here. The path itself is not looked at.
		return path == null ? null : new AppContext6(java.nio.file.Paths.get(path));
	}

	/** Runs the document on the project; the subclasses show it. */
	public ExitCode start(AppContext2 context, AppContext6 source, java.util.Map<String, String> args) {
		prepare();
		return ExitCode.SUCCESS;
	}

	private static Boolean advancedFlag;

	/** Whether the advanced mode was asked for; null when not set. */
	public static Boolean getAdvancedFlag() {
		return advancedFlag;
	}

	/** The supplier's value, or the default when it gives null. */
	public static Object getOrDefault(java.util.function.Supplier<?> supplier, Object defaultValue) {
		Object value = supplier.get();
		return value != null ? value : defaultValue;
	}

	/**
	 * Copy-on-write lists iterate over a snapshot. Parts may therefore register or unregister
	 * while an event is being sent without breaking the loop.
	 */
	private final java.util.List<ActionTarget> targets = new java.util.concurrent.CopyOnWriteArrayList<>();
	private boolean optionA;
	private boolean optionB;

	/** Adds a window to be told of changes of the document (an ActionTarget) and to take key presses before the document's shortcuts (a KeyHandler). */
	public void register(Object window) {
		// An object that is both an ActionTarget and a KeyHandler goes into both lists. The
		// contains checks keep each list free of duplicates.
		if (window instanceof ActionTarget && !targets.contains(window))
			targets.add((ActionTarget) window);
		if (window instanceof KeyHandler && !keyHandlers.contains(window))
			keyHandlers.add((KeyHandler) window);
	}

	public void unregister(Object window) {
		targets.remove(window);
		keyHandlers.remove(window);
	}

	/** Closes any open menu before a file dialog shows. */
	public void prepareFileDialog() {
		javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	public void setOptionA(boolean optionA) {
		this.optionA = optionA;
	}

	public void setOptionB(boolean optionB) {
		this.optionB = optionB;
	}

	private final java.util.List<Scene2> views = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<Scene2> scenes = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<ContextAware> contextAwares = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final DocumentResources resources = new DocumentResources();
	private String lastUrl;

	/** Adds a view of the document. */
	public void addView(Scene2 view) {
		views.add(view);
	}

	/** Adds a scene shown by the document. */
	public void addScene(Scene2 scene) {
		scenes.add(scene);
	}

	public java.util.List<Scene2> getScenes() {
		return scenes;
	}

	/** Adds a part that shows the document's entities. */
	public void addContextAware(ContextAware part) {
		contextAwares.add(part);
	}

	/** The names of the document's resources. */
	public DocumentResources getResources() {
		return resources;
	}

	/** Runs the task for the action on the event thread. */
	public void submit(ActionType type, Runnable task) {
		// The type does not affect where the task runs. Every task is queued on the event thread
		// and runs after this method returns.
		javax.swing.SwingUtilities.invokeLater(task);
	}

	/** Asks for the address; {@code remember} keeps it as the last one asked for. */
	public void loadUrl(String url, boolean remember) {
		// Without remember, nothing is stored, and getLastUrl keeps the previous address.
		if (remember) {
			lastUrl = url;
		}
	}

	/** The last address asked for, or null. */
	public String getLastUrl() {
		return lastUrl;
	}

	private static final StatusBar statusBar = new StatusBar();

	/** The status bar of the main window. */
	public static StatusBar getStatusBar() {
		return statusBar;
	}

	private final PropertyBag properties = new PropertyBag();
	private boolean wireframe;

	/** The document's settings. */
	public PropertyBag getProperties() {
		return properties;
	}

	/** Whether the scene is drawn as lines only. */
	public boolean isWireframe() {
		return wireframe;
	}

	private final java.util.List<KeyHandler> keyHandlers = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Offers the key press to the registered windows; true when one took it. */
	public boolean dispatchKey(java.awt.event.KeyEvent e) {
		// Handlers are asked in the order they were registered, and the first one that returns
		// true stops the search.
		for (KeyHandler handler : keyHandlers) {
			if (handler.dispatchKey(e))
				return true;
		}
		return false;
	}

	private Transformer2 transformer;

	/** What moves the selected items by steps, or null when nothing may be moved. */
	public Transformer2 getTransformer() {
		return transformer;
	}

	public void setTransformer(Transformer2 transformer) {
		this.transformer = transformer;
	}

	/** Whether the view offers to crop or to turn the picture. */
	public static boolean cropSupported;
	public static boolean rotateSupported;

	/** The document now shown, or an empty one when none is open. */
	public static Document2 getCurrent() {
		return getInstance();
	}

	/** Whether the document now shown matches. */
	public static boolean anyMatch(java.util.function.Predicate<Document2> test) {
		// With no current document this is false, and the test is never run.
		return current != null && test.test(current);
	}

	/** Whether the document holds anything. */
	public boolean hasContent() {
		return !attached.isEmpty();
	}

	/**
	 * Carries out the action on its argument: {@link ActionType#CREATE_ITEM} puts the item on the active layer,
	 * {@link ActionType#DELETE_ITEMS} takes the items of the list off it; every action shows the document anew, and
	 * the windows of the document are told to show its data anew.
	 */
	public void dispatch(ActionType type, Object argument) {
		// An item is added only when there is an active layer and the item is not already on it.
		// Otherwise nothing is added, but the refresh and notices below still happen.
		if (type == ActionType.CREATE_ITEM && argument instanceof Item && activeLayer != null && !activeLayer.getItems().contains(argument)) {
			activeLayer.add((Item) argument);
		}
		if (type == ActionType.DELETE_ITEMS && argument instanceof java.util.List && activeLayer != null) {
			// removeAll drops every occurrence of each listed item. Items that are not on the
			// layer are ignored.
			activeLayer.getItems().removeAll((java.util.List<?>) argument);
		}
		// Refresh and notices are sent for every action type, even when nothing changed above.
		refresh(argument);
		for (ActionTarget target : targets)
			target.onRefresh(new ThreeSlotHolder(type, null, argument));
	}

	private String path;

	/** The file the document was last written to, or null. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Shows a notification with its details and entries in the document's window; logs it when no window shows it. */
	public void showNotification(Messages message, Messages details, java.util.List<String> entries) {
		WidgetFactory factory = getWidgetFactory();
		if (factory == null) {
			Log.logger.info(message + " " + details + " " + entries);
			return;
		}
		factory.show(factory.create(message, details, entries));
	}

	private boolean locked;

	/** Whether the document is locked against changes. */
	public boolean isLocked() {
		return locked;
	}

	/** Locks the document against changes, or unlocks it. */
	public void toggleLock() {
		// The document itself is passed as the source, so views can tell a lock change from an
		// item change.
		locked = !locked;
		refresh(this);
	}

	/** Whether the document may be changed: it is not locked. */
	public boolean isEditable() {
		return !locked;
	}

	/** Whether one of the document's scenes is active. */
	public boolean isActive() {
		return scenes.stream().anyMatch(Scene2::isActive);
	}

	/** The manager of the document's scenes: the document itself. */
	public Document2 getSceneManager() {
		return this;
	}

	/** The scene that goes to what is located: the first active scene, else the first scene; null without scenes. */
	public Scene2 getNavigator() {
		// For example, with scenes [A inactive, B active] the navigator is B. With no active scene
		// it is A, and with no scenes at all it is null.
		return scenes.stream().filter(Scene2::isActive).findFirst().orElse(scenes.isEmpty() ? null : scenes.get(0));
	}

	/** The document's 3-D view, or null when it has none. */
	public Preferences getPreferences() {
		return (Preferences) scenes.stream().filter(Preferences.class::isInstance).findFirst().orElse(null);
	}

	/** The canvas of the navigator's view, or null. */
	public Canvas getViewSurface() {
		Scene2 scene = getNavigator();
		return scene == null ? null : scene.getSceneView();
	}

	/** The document as the view of its objects. */
	public Document2 getView() {
		return this;
	}

	/** The document now active: the one shown, or an empty one when none is. */
	public static Document2 getActive() {
		return getInstance();
	}

	/** The objects of the document, each shown in its views. */
	public java.util.List<Container2> getModels() {
		// This is the live list, so changes made through it show up in hasContent.
		return attached;
	}

	/** Adds the containers to the objects of the document. */
	public void attachAll(java.util.List<? extends Container2> containers) {
		containers.forEach(this::attach);
	}

	/** Looks at the element in the 3-D view: at the point, or at the middle of the element's bounds. */
	public void apply(Object element, Preferences view, geometry.Point32 at) {
		Metadata bounds = boundsOf(java.util.List.of(element));
		// A given point always wins. The bounds are used only when there is no point and the
		// bounds are valid.
		if (view != null && (at != null || Metadata.isValid(bounds)))
			view.focusOn(at != null ? at : bounds.getPosition(), null, -1.0);
	}

	/** Looks at the middle of the elements' bounds in the 3-D view. */
	public void apply(Preferences view, java.util.List<Container2> elements) {
		Metadata bounds = boundsOf(elements);
		if (view != null && Metadata.isValid(bounds))
			view.focusOn(bounds.getPosition(), null, -1.0);
	}

	/** Opens the element in the navigator's scene, looking at the point or at the middle of its bounds; {@code select} also selects it. */
	public void apply(Object element, geometry.Point32 at, boolean select, boolean legacyInput) {
		Metadata bounds = boundsOf(java.util.List.of(element));
		Scene2 scene = getNavigator();
		if (scene != null && (at != null || Metadata.isValid(bounds)))
			scene.focusOn(at != null ? at : bounds.getPosition(), null, -1.0);
		if (select && element instanceof Container2)
			((Container2) element).focus();
	}

	/** Looks at the middle of the elements' bounds, given in the account's frame, in the navigator's scene. */
	public void apply(java.util.List<Container2> elements, Account2 account) {
		Metadata bounds = boundsOf(elements);
		Scene2 scene = getNavigator();
		if (scene != null && Metadata.isValid(bounds))
			scene.focusOn(bounds.getPosition(), account, -1.0);
	}

	private static Metadata boundsOf(java.util.List<?> elements) {
		Metadata bounds = new Metadata();
		for (Object element : elements) {
			// A container counts only when its metadata is valid, and then only its lower and
			// upper corners. A shape adds each of its points. Any other element is skipped, and
			// with nothing counted the bounds stay as freshly made.
			if (element instanceof Container2 && Metadata.isValid(((Container2) element).getMetadata())) {
				Metadata box = ((Container2) element).getMetadata();
				bounds.add(box.lower);
				bounds.add(box.upper);
			} else if (element instanceof ShapeBase) {
				((ShapeBase) element).getPoints(false).forEach(p -> bounds.add(p.x, p.y, p.z));
			}
		}
		return bounds;
	}

	/** Makes the row the layer that changed objects are put in. */
	public void setActiveLayer(Document3 layer) {
		activeLayer = layer;
	}

	/** Tells the parts that show the document's entities of the change. */
	public void fireItemChanged(ModificationEvent event) {
		for (ContextAware part : contextAwares) {
			part.onItemChanged(event);
		}
	}

	private final VolumeIndex volumeIndex = new VolumeIndex();

	/** The volume templates of the document. */
	public VolumeIndex getVolumeIndex() {
		return volumeIndex;
	}

	private Config config;

	/** The settings of the document, or null. */
	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	private boolean foreignStationsShown = true;

	/** Captures the view in the capture window, where it can be annotated. */
	public void takeScreenshot(CaptureSource view) {
		try {
			// If the capture window cannot be created, the error is logged and nothing is shown.
			new CaptureDialog(javax.swing.SwingUtilities.getWindowAncestor(view), view, AppContext3.getInstance()).setVisible(true);
		} catch (java.awt.AWTException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Makes the maps look at the first anchor of the settings; {@code redraw} draws them again. */
	public void localizeOn2D(Config config, boolean focus, boolean redraw) {
		for (CaptureSource source : CaptureSource.getSources()) {
			// 3-D views are left out. Only the other scenes are moved or redrawn.
			if (source instanceof Scene2 && !(source instanceof Preferences)) {
				if (focus)
					((Scene2) source).focusOn(new geometry.Point32(config.getFirstAnchor().x, config.getFirstAnchor().y, config.getFirstAnchor().z), null, -1);
				if (redraw)
					((Scene2) source).updateView();
			}
		}
	}

	/** Whether the document can't be changed: a template is read only. */
	public boolean isReadOnly() {
		return isTemplate();
	}

	/** Whether stations of the document are shown in its views. */
	public boolean hasStations() {
		return !AppContext5.getInstance().getStations(false).isEmpty();
	}

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows the stations of other projects in the views, or not; {@code redraw} draws the views again. */
	public void setForeignStationsShown(boolean shown, boolean redraw) {
		foreignStationsShown = shown;
		if (redraw)
			CaptureSource.getSources().forEach(source -> source.getCanvas().repaintView());
	}

	/** Shows the point clouds in the views of the type, or not. */
	public void setPointCloudShown(boolean shown, ViewType type) {
		for (CaptureSource source : CaptureSource.getSources())
			if (type == ViewType.ALL || (type == ViewType.VIEW3D) == (source instanceof Preferences))
				source.setPointCloudShown(shown);
	}

	/** The document whose windows are managed: the one now shown. */
	public static Document2 getWindowManager() {
		return getInstance();
	}

	/** The main window of the program, or null when none shows the document. */
	public javax.swing.JFrame getMainFrame() {
		java.awt.Window window = getFrame();
		return window instanceof javax.swing.JFrame ? (javax.swing.JFrame) window : null;
	}

	/** Adds a part told of the changes of the document's items and of their selection. */
	public void addListener(ContextAware part) {
		if (!contextAwares.contains(part))
			contextAwares.add(part);
	}

	public void removeListener(ContextAware part) {
		contextAwares.remove(part);
	}

	/** Tells the parts that show the document's entities that the selection changed. */
	public void fireSelectionChanged(SelectionEvent2 event) {
		for (ContextAware part : contextAwares) {
			part.onSelectionEvent(event);
		}
	}

	private final java.util.List<ViewComponent> viewComponents = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<Canvas> canvases = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final java.util.List<MainController> groups = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Adds a view that shows the document. */
	public void registerView(ViewComponent view) {
		if (!viewComponents.contains(view))
			viewComponents.add(view);
	}

	/** As {@link #registerView(ViewComponent)}. */
	public void addView(CaptureSource view) {
		registerView(view);
	}

	/** Adds a canvas that draws the document; it is drawn again when the document's items change. */
	public void registerCanvas(Canvas canvas) {
		if (canvas != null && !canvases.contains(canvas)) {
			canvases.add(canvas);
			// Each canvas gets its own listener that repaints just that canvas. The listener
			// object is kept nowhere else.
			addListener(new ContextAware() {
				@Override
				public void onItemChanged(ModificationEvent event) {
					canvas.repaintView();
				}
			});
		}
	}

	/** Adds a table of the document's items, shown again when the items change. */
	public void addGroup(MainController group) {
		// The group itself may appear twice in the list, but addListener registers it as a
		// listener only once.
		groups.add(group);
		addListener(group);
	}

	/** The widths of the document's table columns by their names. */
	public PropertyBag getTableSettings() {
		PropertyBag settings = new PropertyBag();
		// Names and widths are paired up to the shorter array. For example, 3 names and 2 widths
		// give 2 entries, and the third name is dropped.
		for (int i = 0; i < columnNames.length && i < columnWidths.length; i++)
			settings.put(columnNames[i], columnWidths[i]);
		return settings;
	}

	/** Shows the message as the program's status. */
	public void showStatus(Messages message, int severity, Messages details) {
		Sizes.getInstance().showStatus(message.toString());
	}

	private PanelModel panelModel;
	private boolean previewEnabled;

	/** The panel that shows the progress of the document's tasks. */
	public PanelModel getPanelModel() {
		// The panel is created on the first call, and that same panel is returned from then on.
		if (panelModel == null)
			panelModel = new PanelModel();
		return panelModel;
	}

	/** The lowest quality of the points the document's exports keep: all points of the octree. */
	public quality.PointQuality getPointQuality() {
		return quality.PointQuality.octreeFilterPointQuality;
	}

	/** Whether the views show previews of the shapes. */
	public boolean isPreviewEnabled() {
		return previewEnabled;
	}

	/** The answer of the current document, or the default when there is none. */
	public static <T> T query(java.util.function.Function<Document2, T> question, T defaultValue) {
		Document2 document = current();
		// The question runs only when a document is current. Otherwise the default is returned
		// without running it.
		return document == null ? defaultValue : question.apply(document);
	}

	/** Whether the program's licence is valid and activated. */
	public boolean isLicensed() {
		AppInfo info = AppContext2.getInstance().getAppInfo();
		// Missing app info counts as unlicensed.
		return info != null && info.isLicensed();
	}

	/** Shows the point of interest selected in the document's views. */
	public void open(PointOfInterest poi) {
		poi.display(true, true);
	}

	/** Adds a window that takes the key presses before the document. */
	public void addKeyHandler(KeyHandler handler) {
		if (!keyHandlers.contains(handler))
			keyHandlers.add(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	private final DocumentStore documentStore = new DocumentStore();

	/** The documents submitted for review that the document's application knows. */
	public DocumentStore getDocumentStore() {
		return documentStore;
	}

	/** Opens the stored document for its validation. */
	public void open(StoredDocument document) {
		new SubmissionDialog(getFrame(), AppContext.getInstance(), document, true).showAndGetResult();
	}

	private PanelModel progress;

	/** The row the document's items are put under: its active layer; with {@code create}, a new one when it has none. */
	public Document3 getRoot(boolean create) {
		// A layer is created only when create is set and there is none. The new layer becomes the
		// active layer and is named after the title.
		if (activeLayer == null && create) {
			activeLayer = new Document3(getName());
		}
		return activeLayer;
	}

	/** The document's name: its title. */
	public String getName() {
		return getTitle();
	}

	/** The first scene of the document, or null. */
	public Scene2 getDefaultScene() {
		return scenes.isEmpty() ? null : scenes.get(0);
	}

	/** The progress of the document's running job, or null. */
	public PanelModel getProgress() {
		return progress;
	}

	public void setProgress(PanelModel progress) {
		this.progress = progress;
	}

	/** Takes the item off the document's active layer. */
	public void removeItem(Item item) {
		if (activeLayer != null) {
			activeLayer.getItems().remove(item);
		}
		// The refresh happens even when there is no active layer to remove the item from.
		refresh(item);
	}

	/** As {@link #dispatch(ActionType, Object)}. */
	public void execute(ActionType type, Object argument) {
		dispatch(type, argument);
	}

	/** The document that carries out the scene's actions: the current one, or null. */
	public static Document2 getActionHandler() {
		return current;
	}
}
