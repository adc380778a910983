package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The desktop application: the context behind the main window.
 */
public class AppContext3 extends Document2 {

    private static AppContext3 instance;

    /**
     * CopyOnWriteArrayList lets forEach run while another thread adds a context.
     */
    private static final List<AppContext3> contexts = new CopyOnWriteArrayList<>();

    private LifecycleState state = LifecycleState.CREATED;

    private final AppContext7 context = new AppContext7();

    public AppContext3() {
        // The last context constructed becomes the instance. Every one stays in contexts, since
        // nothing in this class removes them.
        instance = this;
        contexts.add(this);
    }

    /**
     * Returns the running application, or null before it is created.
     */
    public static AppContext3 getInstance() {
        return instance;
    }

    /**
     * Runs the action on every application context created so far.
     */
    public static void forEach(Consumer<AppContext3> action) {
        contexts.forEach(action);
    }

    public LifecycleState getState() {
        return state;
    }

    private final PropertyBag sessionState = new PropertyBag();

    /** The state of the session to keep for the next start. */
    public PropertyBag getSessionState() {
        return sessionState;
    }

    /**
     * Returns the context of the main window's panels.
     */
    public AppContext7 getContext() {
        return context;
    }

    private Project project;

    private final PropertyBag iconPaths = new PropertyBag();

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /** The paths of the icons, by name. */
    public PropertyBag getIconPaths() {
        return iconPaths;
    }

    private java.awt.Component activeView;

    /**
     * Makes {@code view} the view that the pointer is over.
     */
    public void activate(java.awt.Component view) {
        activeView = view;
    }

    /**
     * Forgets {@code view} as the view that the pointer is over.
     */
    public void deactivate(java.awt.Component view) {
        // Only the view that is active is forgotten, so a late call for another view leaves the
        // current one in place.
        if (activeView == view)
            activeView = null;
    }

    /** The 3-D views that can be captured or recorded. */
    public List<CaptureSource> getCaptureSources() {
        return CaptureSource.getSources();
    }

    private final List<java.awt.Window> dialogs = new CopyOnWriteArrayList<>();

    /** Notes a dialog that is shown over the views. */
    public void dialogShown(java.awt.Window dialog) {
        dialogs.add(dialog);
    }

    public void dialogHidden(java.awt.Window dialog) {
        dialogs.remove(dialog);
    }

    /** The workspace the program works in. */
    public Workspace getWorkspace() {
        return Workspace.current();
    }

    public java.awt.Component getActiveView() {
        return activeView;
    }

    /**
     * The root document of this context, whose component is the main window.
     */
    public Document2 getRoot() {
        return this;
    }

    private SyncHandler syncHandler;

    /** The sync service of the backups, or null when none is set up. */
    public Object getSyncService() {
        return syncHandler;
    }

    /** The handler that keeps the backups in step with the sync service, or null. */
    public SyncHandler getSyncHandler() {
        return syncHandler;
    }

    private int zoomSpeed;
    private boolean zoomInverted;
    private int zoomSpeed3D;
    private boolean zoomInverted3D;

    /** Sets the zoom speed of the 2-D views. */
    public void setZoomSpeed(int speed) {
        zoomSpeed = speed;
    }

    public void setZoomInverted(boolean inverted) {
        zoomInverted = inverted;
    }

    /** Sets the zoom speed of the 3-D view. */
    public void setZoomSpeed3D(int speed) {
        zoomSpeed3D = speed;
    }

    public void setZoomInverted3D(boolean inverted) {
        zoomInverted3D = inverted;
    }

    /**
     * Lets the user choose the project in the project window; null when it is cancelled.
     */
    @Override
    public AppContext6 selectProject(java.util.Map<String, String> args, AppContext2 context2, TariffCatalog catalog) {
        ProjectDialog dialog = new ProjectDialog(context2, catalog);
        // Null when the dialog was not accepted or no project was chosen.
        return dialog.accepted && dialog.getProject() != null ? new AppContext6(dialog.getProject().getPath()) : null;
    }

    private final List<ActionTarget> targets = new CopyOnWriteArrayList<>();

    /** Adds a window that follows the changes of the data. */
    public void addListener(ActionTarget target) {
        targets.add(target);
    }

    public void removeListener(ActionTarget target) {
        targets.remove(target);
    }

    /** The 3-D view shown: the active view when it is one, else the first view made; null without views. */
    public Scene2 getScene() {
        // The active view comes first; otherwise the first Scene2 in the order the capture sources
        // are listed.
        if (activeView instanceof Scene2) {
            return (Scene2) activeView;
        }
        for (CaptureSource source : CaptureSource.getSources()) {
            if (source instanceof Scene2) {
                return (Scene2) source;
            }
        }
        return null;
    }

    /** The canvas of the 3-D view shown, or null without views. */
    public Canvas getModel() {
        Scene2 scene = getScene();
        return scene == null ? null : scene.getSceneView();
    }

    /** The quality the 3-D views are drawn in. */
    public Quality getQualityLevel() {
        return getContext().getQuality();
    }

    /** Keeps the width of the items of the 3-D views, in metres; {@code redraw} draws the views again. */
    public void setWidth(double width, boolean redraw) {
        setExtent("width", width, redraw);
    }

    /** Keeps the length of the items of the 3-D views, in metres; {@code redraw} draws the views again. */
    public void setLength(double length, boolean redraw) {
        setExtent("length", length, redraw);
    }

    /** Keeps the height of the items of the 3-D views, in metres; {@code redraw} draws the views again. */
    public void setHeight(double height, boolean redraw) {
        setExtent("height", height, redraw);
    }

    /** Keeps the depth of the items of the 3-D views, in metres; {@code redraw} draws the views again. */
    public void setDepth(double depth, boolean redraw) {
        setExtent("depth", depth, redraw);
    }

    /** Keeps the ratio of the items of the 3-D views; {@code redraw} draws the views again. */
    public void setRatio(double ratio, boolean redraw) {
        setExtent("ratio", ratio, redraw);
    }

    private void setExtent(String name, double value, boolean redraw) {
        // The value is kept in the properties even without a redraw. A redraw repaints every
        // capture source, not just the scene.
        getProperties().put(name, value);
        if (redraw) {
            CaptureSource.getSources().forEach(java.awt.Component::repaint);
        }
    }

    private final ServiceRegistry registry = new ServiceRegistry();
    private final List<SelectedItem> items = new java.util.ArrayList<>();
    private ItemTable2 table;
    private CaptureSource attachedView;

    /** The registry that tells the scan browsers of changes. */
    public ServiceRegistry getRegistry() {
        return registry;
    }

    /** Takes the scan files of the folder as the items to browse. */
    public void setPath(java.nio.file.Path path) {
        // The list is cleared first, so a failed listing leaves no items rather than the old ones.
        items.clear();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(path)) {
            // Only regular files directly in the folder count, sorted by path; the try closes the
            // stream that Files.list holds open.
            files.filter(java.nio.file.Files::isRegularFile).sorted().forEach(file -> items.add(new SelectedItem(file)));
        } catch (java.io.IOException e) {
            Log.logger.warn(Log.stackTrace(e));
        }
    }

    /** The scans to browse. */
    public List<SelectedItem> getItems() {
        return items;
    }

    /** The table of the scans to browse. */
    public ItemTable2 getTable() {
        // Made on first use; after release the next call makes a new table on the same registry.
        if (table == null)
            table = new ItemTable2(registry);
        return table;
    }

    /** The named filters offered over the scans besides their text: none. */
    public String[] getFilterKeys() {
        return new String[0];
    }

    /** Makes the view the one that shows the browsed scans. */
    public void attachView(CaptureSource view) {
        attachedView = view;
        activate(view);
    }

    /** Lets go of the view and the table of the scan browser. */
    public void release() {
        if (attachedView != null)
            deactivate(attachedView);
        attachedView = null;
        table = null;
    }

    /**
     * The object of the type that the source belongs to: the source itself when it is one, else the running
     * application's project when that is one; null otherwise.
     */
    public static <T> T find(Object source, Class<T> type) {
        // The source itself wins over the project.
        if (type.isInstance(source)) {
            return type.cast(source);
        }
        AppContext3 app = getInstance();
        return app != null && type.isInstance(app.getProject()) ? type.cast(app.getProject()) : null;
    }

    private final List<Object> owners = new java.util.ArrayList<>();

    /** Makes the object one that keeps the application busy: the main window shows the wait cursor while there is one. */
    public void addOwner(Object owner) {
        // Duplicates are allowed and remove drops one occurrence, so an owner added twice needs
        // two removes.
        owners.add(owner);
        setBusyCursor();
    }

    public void removeOwner(Object owner) {
        owners.remove(owner);
        setBusyCursor();
    }

    private void setBusyCursor() {
        // Without a main window the cursor is left as it is, and it is only set again on the next
        // add or remove.
        javax.swing.JFrame frame = getMainFrame();
        if (frame != null) {
            frame.setCursor(java.awt.Cursor.getPredefinedCursor(owners.isEmpty() ? java.awt.Cursor.DEFAULT_CURSOR : java.awt.Cursor.WAIT_CURSOR));
        }
    }

    /** Shows the summary of a job, with its details, over the owner. */
    public void report(java.awt.Component owner, Messages title, Messages summary, String details) {
        Log.logger.info(summary.getText());
        TextViewDialog dialog = new TextViewDialog(owner, title.getText(), summary.getText(), details);
        dialog.setVisible(true);
    }

    private final List<ModelObserver> observers = new CopyOnWriteArrayList<>();

    /** Adds an observer told what happens to the models of the views. */
    public void addObserver(ModelObserver observer) {
        observers.add(observer);
    }

    /** Tells the observers that models changed. */
    public void fireChanged(ModelEvent event) {
        observers.forEach(observer -> observer.onChanged(event));
    }

    private final NotificationArea notificationArea = new NotificationArea();

    private final ValidationSettings validationSettings = new ValidationSettings(this);

    /** The notifications of the main window. */
    public NotificationArea getNotificationArea() {
        return notificationArea;
    }

    /** The factory of the application's widgets: the one set, else the notification area. */
    @Override
    public WidgetFactory getWidgetFactory() {
        // A factory set on the superclass wins over the notification area.
        return super.getWidgetFactory() != null ? super.getWidgetFactory() : notificationArea;
    }

    /** How the application's documents are reviewed. */
    public ValidationSettings getValidationSettings() {
        return validationSettings;
    }

    /** The document shown when it is a settings document; with {@code create} a new empty one when none is. */
    public Config getActiveDocument(boolean create) {
        Document2 shown = Document2.current();
        if (shown instanceof Config) {
            return (Config) shown;
        }
        // With create, each call returns a new Config, and this class does not keep it.
        return create ? new Config() : null;
    }

    /** The main window, or null before it is made. */
    public MainFrame4 getMainFrame() {
        return MainFrame4.getInstance();
    }

    /** Opens the main window on the project chosen behind the licence gate. */
    @Override
    public ExitCode start(AppContext2 context2, AppContext6 source, java.util.Map<String, String> args) {
        // The main window opens whatever code super.start returns, and that code is passed back
        // unchanged.
        ExitCode code = super.start(context2, source, args);
        new MainFrame4(this, getSessionState()).setVisible(true);
        return code;
    }

    private AppConfig tableModel;

    /** The controller of the application's windows: the application itself. */
    public AppContext3 getController() {
        return this;
    }

    /** The program's settings. */
    public AppContext2 getSettings() {
        return AppContext2.getInstance();
    }

    /** The application's dialogs, by their number. */
    public Dialogs getDialogs() {
        // A new Dialogs is made on every call.
        return new Dialogs(getSettings());
    }

    /** The documents of the import folder measured against the application's documents; made on first use. */
    public AppConfig getTableModel() {
        // Made on first use and then kept for the life of the context.
        if (tableModel == null)
            tableModel = new AppConfig(this);
        return tableModel;
    }

    /** The main window, which owns the application's dialogs; null before it is made. */
    @Override
    public MainFrame4 getFrame() {
        return getMainFrame();
    }
}
