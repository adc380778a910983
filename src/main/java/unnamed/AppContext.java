package unnamed;

import javax.swing.JFrame;

/** The running application: its main frame and shared state. */
public class AppContext {
    private static AppContext instance;

    private static String theme;

    /** Keeps the name of the chosen look-and-feel theme. */
    public static void setTheme(String name) {
        theme = name;
    }

    /** The language the user chose for the program, or null before a choice. */
    public static String getConfiguredLanguage() {
        // Kept in the user preferences node of this package, under the key "language".
        return java.util.prefs.Preferences.userNodeForPackage(AppContext.class).get("language", null);
    }

    /** Keeps the language the user chose for the program. */
    public static void setConfiguredLanguage(String language) {
        java.util.prefs.Preferences.userNodeForPackage(AppContext.class).put("language", language);
    }

    private JFrame frame;

    /** The running application, created on first use. */
    public static synchronized AppContext getInstance() {
        // Made lazily under the class lock. get() and current() read the field without the lock
        // and give null before the first call here.
        if (instance == null)
            instance = new AppContext();
        return instance;
    }

    /** The running application. */
    public static AppContext getCurrent() {
        return getInstance();
    }

    public static AppContext get() {
        return instance;
    }

    private final DisplayOptions displayOptions = new DisplayOptions();

    private final ColorState colorState = new ColorState();

    /** The colours of the 3-D display as the user last chose them. */
    public ColorState getColorState() {
        return colorState;
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    private Container2 openModel;

    /** Makes the model the one the program works on. */
    public void open(Container2 model) {
        this.openModel = model;
    }

    public JFrame getFrame() {
        return frame;
    }

    /** The name of the user running the program. */
    public String getUserName() {
        return System.getProperty("user.name");
    }

    /** What a support message tells of the running program. */
    public String getReportInfo() {
        return BuildInfo.getVersionText() + " " + System.getProperty("os.name") + " " + System.getProperty("java.version");
    }

    /** The program's root folder, whose sub-folders can be imported. */
    public java.nio.file.Path getRootPath() {
        return java.nio.file.Paths.get(getDataDirectory());
    }

    /** The text as a file name: trimmed, with the characters that file names can't hold replaced. */
    public static String normalize(String text) {
        // Example: " a/b: c " becomes "a_b_ c".
        return text.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** The program's log file, in the user's data folder. */
    public java.nio.file.Path getLogPath() {
        // Without an implementation title in the manifest, the name is the text "null", so the
        // file is "null.log".
        return getRootPath().resolve(getName() + ".log");
    }

    /** The folder holding the user's data of the program. */
    public String getDataDirectory() {
        return System.getProperty("user.home");
    }

    /** The folder holding the account's data: its own folder when it has one, else the user's data folder. */
    public java.nio.file.Path getDataDirectory(Account2 account) {
        // A null or empty account path falls back to the user's data folder.
        if (account != null && account.getPath() != null && !account.getPath().isEmpty()) {
            return java.nio.file.Paths.get(account.getPath());
        }
        return java.nio.file.Paths.get(getDataDirectory());
    }

    /** The patch settings of the mode. */
    public d.PatchSettings getSettings(core.PatchMode mode) {
        return core.ClQueue.getInstance().getPatch(mode);
    }

    /** The folder the program was started from. */
    public String getInstallDir() {
        return System.getProperty("user.dir");
    }

    /** The language of the program's texts, or null when none was chosen. */
    public static String getLanguage() {
        return getConfiguredLanguage();
    }

    /** The running application, or null before it is created. */
    public static AppContext current() {
        return instance;
    }

    /** The name a project has before it is given one. */
    public static String defaultName() {
        return "unnamed";
    }

    /** The program's name. */
    public String getName() {
        // getImplementationTitle gives null without a manifest entry, and String.valueOf turns
        // that into "null".
        return String.valueOf(AppContext.class.getPackage().getImplementationTitle());
    }

    /** The program's version. */
    public String getVersion() {
        // The same "null" text comes out when the manifest has no version.
        return String.valueOf(AppContext.class.getPackage().getImplementationVersion());
    }

    /** The folder the user's documents are kept in. */
    public String getBasePath() {
        return System.getProperty("user.home");
    }

    /** The folder the program keeps its data in. */
    public String getDataPath() {
        return getDataDirectory();
    }

    private static final java.util.Map<SettingKey, java.util.List<java.util.function.Consumer<AppContext>>> settingListeners =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Registers the listener of the setting: it is given the running application when the setting changes. */
    public static void addListener(java.util.function.Consumer<AppContext> listener, SettingKey key) {
        // computeIfAbsent is atomic here, so listeners registered at the same time under one key
        // share a single list.
        settingListeners.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
    }

    private float pointSize = 1;

    /** The size, in pixels, at which the 3-D view draws points. */
    public float getPointSize() {
        return pointSize;
    }

    /** The folder the user's documents are kept in. */
    public java.nio.file.Path getSourceDir() {
        return java.nio.file.Paths.get(getBasePath());
    }

    /** The folder the program keeps its data in. */
    public java.nio.file.Path getOutputDir() {
        return java.nio.file.Paths.get(getDataPath());
    }

    /** The settings models are read with: the document now shown. */
    public static Document2 getSettings() {
        return Document2.getInstance();
    }

    /** The operating system the program runs on. */
    public String platform() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    /** The values of a setting that holds a list, one value a line; empty when it is not set. */
    public java.util.List<String> getStringList(String key) {
        // An unset key reads as "". Its one empty part is dropped, giving an empty list.
        String text = java.util.prefs.Preferences.userNodeForPackage(AppContext.class).get(key, "");
        java.util.List<String> values = new java.util.ArrayList<>();
        for (String value : text.split("\n")) {
            if (!value.isBlank()) {
                // Values are trimmed, so a trailing carriage return left by the split is removed
                // too.
                values.add(value.trim());
            }
        }
        return values;
    }

    /** The id of the user running the program: his name. */
    public String getUserId() {
        return getUserName();
    }

    /** The id of the user's workspace: his id. */
    public String getId() {
        return getUserId();
    }

    /** The name the user is shown with. */
    public String getDisplayName() {
        return getUserName();
    }

    /** The absolute path of the folder; with {@code create} the folder is made when it is not there. */
    public String resolveDirectory(String dir, boolean create) throws java.io.IOException {
        // A relative folder is resolved against the working directory. createDirectories does
        // nothing when the folder already exists.
        java.nio.file.Path path = java.nio.file.Paths.get(dir).toAbsolutePath();
        if (create) {
            java.nio.file.Files.createDirectories(path);
        }
        return path.toString();
    }

    /** The folder of the program's temporary files. */
    public java.nio.file.Path getTempPath() {
        return java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"));
    }

    /** The main window, or null before it is made. */
    public JFrame getMainFrame() {
        return MainFrame4.getInstance();
    }

    /** What converts between displayed and internal coordinates: the account the work is done in. */
    public Account2 getCoordinateConverter() {
        return AppContext4.getInstance().getAccount();
    }

    /**
     * Copy-on-write lists let listeners be added during fireAction. The loop sees the list as it
     * was when it started.
     */
    private final java.util.List<AppListener> appListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<SceneListener> sceneListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addAppListener(AppListener listener) {
        appListeners.add(listener);
    }

    /** Adds a listener that draws over the views of the scene. */
    public void addSceneListener(SceneListener listener) {
        sceneListeners.add(listener);
    }

    /** Tells the application's listeners of the action. */
    public void fireAction(ItemAction action, Object data) {
        for (AppListener listener : appListeners)
            listener.onAction(action, data);
    }

    /** Redraws the 3-D views. */
    public void repaintViews() {
        CaptureSource.getSources().forEach(java.awt.Component::repaint);
    }
}
