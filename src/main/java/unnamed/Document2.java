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
		return current;
	}

	/** Whether the document is a template. */
	public boolean isTemplate() {
		return template;
	}

	/** The document now shown, or an empty one when none is open. */
	public static Document2 getInstance() {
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
		org.apache.logging.log4j.core.config.Configurator.setLevel(Log.logger.getName(), level);
	}

	/** The environment the program runs in. */
	public static java.util.Map<String, String> environment() {
		return System.getenv();
	}

	/** Runs the hook with the current document when the program ends; one hook per key. */
	public static synchronized void addExitHook(java.util.function.Consumer<Document2> hook, NamedKey key) {
		if (exitHooks.isEmpty())
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				synchronized (Document2.class) {
					exitHooks.values().forEach(h -> h.accept(current));
				}
			}));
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
		return severity == Severity.ERROR ? javax.swing.JOptionPane.ERROR_MESSAGE
				: severity == Severity.WARNING ? javax.swing.JOptionPane.WARNING_MESSAGE
				: javax.swing.JOptionPane.QUESTION_MESSAGE;
	}

	/** Shows a message; {@code help} is a page that tells more, or null. */
	public void showMessage(Messages message, Messages title, Severity severity, java.net.URL help) {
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
		return javax.swing.JOptionPane.showConfirmDialog(getComponent(), question.toString(), title.toString(),
				javax.swing.JOptionPane.YES_NO_OPTION, messageType(severity)) == javax.swing.JOptionPane.YES_OPTION;
	}

	/** The project named in the arguments, or null when none is. */
	public AppContext6 selectProject(java.util.Map<String, String> args, AppContext2 context, TariffCatalog catalog) {
		String path = args.get(AppLauncher.PROJECT_KEY);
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

	private final java.util.List<ActionTarget> targets = new java.util.concurrent.CopyOnWriteArrayList<>();
	private boolean optionA;
	private boolean optionB;

	/** Adds a window to be told of changes of the document. */
	public void register(ActionTarget target) {
		if (!targets.contains(target))
			targets.add(target);
	}

	public void unregister(ActionTarget target) {
		targets.remove(target);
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
		javax.swing.SwingUtilities.invokeLater(task);
	}

	/** Asks for the address; {@code remember} keeps it as the last one asked for. */
	public void loadUrl(String url, boolean remember) {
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

	/** Adds a window that takes key presses before the document's shortcuts. */
	public void register(KeyHandler handler) {
		if (!keyHandlers.contains(handler))
			keyHandlers.add(handler);
	}

	public void unregister(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	/** Offers the key press to the registered windows; true when one took it. */
	public boolean dispatchKey(java.awt.event.KeyEvent e) {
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

	private boolean readOnly;

	/** The document now shown, or an empty one when none is open. */
	public static Document2 getCurrent() {
		return getInstance();
	}

	/** Whether the document now shown matches. */
	public static boolean anyMatch(java.util.function.Predicate<Document2> test) {
		return current != null && test.test(current);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** Whether the document holds anything. */
	public boolean hasContent() {
		return !attached.isEmpty();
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
}
