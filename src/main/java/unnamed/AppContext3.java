package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The desktop application: the context behind the main window.
 */
public class AppContext3 extends Document2 {

    private static AppContext3 instance;

    private static final List<AppContext3> contexts = new CopyOnWriteArrayList<>();

    private LifecycleState state = LifecycleState.CREATED;

    private final AppContext7 context = new AppContext7();

    public AppContext3() {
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

    /** The main window, or null before it is made. */
    public MainFrame4 getMainFrame() {
        return MainFrame4.getInstance();
    }

    /** Opens the main window on the project chosen behind the licence gate. */
    @Override
    public ExitCode start(AppContext2 context2, AppContext6 source, java.util.Map<String, String> args) {
        ExitCode code = super.start(context2, source, args);
        new MainFrame4(this, getSessionState()).setVisible(true);
        return code;
    }
}
