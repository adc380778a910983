package unnamed;

/** The program's settings and the state shared by its windows. */
public class AppContext2 implements ApplicationContext {

    private static AppContext2 instance;

    private final java.util.Map<String, Object> attributes = new java.util.HashMap<>();
    private final java.util.Map<String, java.nio.file.Path> paths = new java.util.LinkedHashMap<>();
    /**
     * Read once from user.home when the settings are made, and every folder below hangs off it.
     * For example, home /home/u gives /home/u/.app/lock as the work folder.
     */
    private final java.nio.file.Path homeDir = java.nio.file.Paths.get(System.getProperty("user.home"), ".app");
    private String licence;
    private AppInfo appInfo;
    private boolean dialogRequested;
    private Class<?> mainClass;
    private String startDir;

    private PanelListener panelHost;

    /** Lays out the notification panels shown over the main window. */
    public PanelListener getPanelHost() {
        return panelHost;
    }

    public void setPanelHost(PanelListener host) {
        panelHost = host;
    }

    /** The program's settings, created on first use. */
    public static synchronized AppContext2 getInstance() {
        // The class lock makes concurrent first calls share one instance instead of each making
        // its own.
        if (instance == null)
            instance = new AppContext2();
        return instance;
    }

    /** The language the program shows, the configured one or else the system's. */
    public static String getLanguage() {
        String language = AppContext.getConfiguredLanguage();
        // A blank configured language falls back to the language of the JVM's default locale.
        return CollectionUtil.isBlank(language) ? java.util.Locale.getDefault().getLanguage() : language;
    }

    /** The program's own folder in the user's home. */
    public java.nio.file.Path getHomeDir() {
        return homeDir;
    }

    /** The folder that holds the lock files of running instances. */
    public java.nio.file.Path getWorkDir() {
        return homeDir.resolve("lock");
    }

    public String getLicenceDir() {
        return homeDir.resolve("licence").toString();
    }

    public String getOutputDir() {
        return homeDir.resolve("output").toString();
    }

    public String getDataDir() {
        return homeDir.resolve("data").toString();
    }

    /** The folder the program was started from. */
    public String getInstallDir() {
        return System.getProperty("user.dir");
    }

    /** The name of this computer, under which the instance is known. */
    public String getInstanceName() {
        try {
            // The host name names the run folder and serves as the instance id.
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (java.net.UnknownHostException e) {
            // An unresolvable host name gives "localhost" instead of an error, so callers always
            // get a name.
            return "localhost";
        }
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getLicence() {
        return licence;
    }

    public void setMainClass(Class<?> mainClass) {
        this.mainClass = mainClass;
    }

    public void setStartDir(String startDir) {
        this.startDir = startDir;
    }

    /** Registers a named path. */
    public void addPath(java.nio.file.Path dir, String name) {
        paths.put(name, dir);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /** Creates the program's folders. */
    public void initialize() {
        // mkdirs also makes missing parent folders and leaves existing ones as they are.
        for (String dir : new String[] { getOutputDir(), getDataDir(), getLicenceDir() })
            new java.io.File(dir).mkdirs();
    }

    /** Closes any open menu before a modal dialog shows. */
    public void prepareForDialog() {
        // Closing the open menus first keeps a menu from staying drawn while the modal dialog
        // holds the input.
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    /** The devices the 3-D view can be steered with. */
    public java.util.List<InputDevice> getInputDevices() {
        // List.of gives a list that can't be changed, so callers can't add or remove devices.
        return java.util.List.of(InputDevice.values());
    }

    /** Whether windows can be shown. */
    public boolean canShowDialogs() {
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** A path that must exist for the program to run, or null for none. */
    public java.nio.file.Path getRequiredPath() {
        // With null here, getMissingPathMessage formats its text with null.
        return null;
    }

    public String getMissingPathTitle() {
        return Messages.get("missingPath.title");
    }

    public String getMissingPathMessage() {
        return Messages.get("missingPath.message", getRequiredPath());
    }

    private TariffCatalog tariffCatalog;
    private ProjectInfo project;
    private ProjectInfo defaultProject;
    private java.nio.file.Path reportPath;
    private boolean ready;

    /** The project folder of an account; {@code create} makes it when missing. */
    public java.nio.file.Path getProjectDir(Account account, boolean create) {
        java.nio.file.Path dir = account.getDirectory();
        if (create)
            dir.toFile().mkdirs();
        return dir;
    }

    /** The folder of the running instance; {@code create} makes it when missing. */
    public java.nio.file.Path getRunDir(boolean create) {
        // One folder per host name under the home folder. For example, host pc1 gives ~/.app/pc1.
        java.nio.file.Path dir = homeDir.resolve(getInstanceName());
        if (create)
            dir.toFile().mkdirs();
        return dir;
    }

    /** Whether another process holds a lock file in the folder. */
    public static boolean isLocked(java.nio.file.Path dir) {
        // listFiles returns null when the folder is missing or can't be read, and that counts as
        // not locked.
        java.io.File[] locks = dir.toFile().listFiles(java.io.File::isFile);
        if (locks == null)
            return false;
        for (java.io.File lock : locks) {
            // Each lock file's base name is taken as a process id, e.g. "4711.lock" gives "4711".
            String pid = org.apache.commons.io.FilenameUtils.getBaseName(lock.getName());
            // This process's own id is skipped, so a lock file left by the running program never
            // blocks it.
            if (!pid.equals(String.valueOf(ProcessUtils.getProcessId())) && ProcessUtils.isProcessRunning(pid))
                return true;
        }
        return false;
    }

    public void setTariffCatalog(TariffCatalog tariffCatalog) {
        this.tariffCatalog = tariffCatalog;
    }

    public TariffCatalog getTariffCatalog() {
        return tariffCatalog;
    }

    public boolean hasProject() {
        return project != null;
    }

    public void setDefaultProject(ProjectInfo project) {
        this.defaultProject = project;
    }

    public void setProject(ProjectInfo project) {
        this.project = project;
    }

    public ProjectInfo getProject() {
        // A project that is set wins over the default one, while hasProject looks only at the set
        // one.
        return project != null ? project : defaultProject;
    }

    /** Applies the stored settings. */
    public void applySettings() {
        // Locale.setDefault changes the locale of the whole JVM, so text built afterwards uses the
        // new language.
        java.util.Locale.setDefault(new java.util.Locale(getLanguage()));
    }

    /** Loads the user's preferences. */
    public void loadPreferences() {
        // With no theme stored, the look-and-feel default is kept.
        theme = java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).get("theme", LookAndFeelSetup.getTheme());
    }

    private String theme;

    /** The name of the look-and-feel theme to use. */
    public String getTheme() {
        // Before loadPreferences runs, the field is null and the look-and-feel default is used.
        return theme != null ? theme : LookAndFeelSetup.getTheme();
    }

    public void setReportPath(java.nio.file.Path reportPath) {
        this.reportPath = reportPath;
    }

    public java.nio.file.Path getReportPath() {
        return reportPath;
    }

    /** Marks the settings as complete. */
    public void finishInit() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the instance folder is zipped as a backup on start. */
    public boolean isBackupEnabled() {
        return java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).getBoolean("backup", false);
    }

    /** The instance whose folder is backed up. */
    public String getSelectedInstance() {
        return getInstanceName();
    }

    /** The folder that receives the backups of an account. */
    public String getBackupDir(Account account) {
        return homeDir.resolve("backup").resolve(account.getName()).toString();
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /** The licence of the program, which tells whether it is activated. */
    public AppInfo getLicenseStatus() {
        return appInfo;
    }

    public java.nio.file.Path getLicenseDirectory() {
        return java.nio.file.Paths.get(getLicenceDir());
    }

    /** The name of the program's licence files. */
    public String getLicenseName() {
        return AppType.MYSURVEYAPPLICATION.getName();
    }

    public LicenseBackend getLicenseMode() {
        return LicenseBackend.LICENSE4J;
    }

    public String getWorkDirectory() {
        return getWorkDir().toString();
    }

    /** Whether the licence window is to be shown even for a valid licence. */
    public boolean isDialogRequested() {
        return dialogRequested;
    }

    public void setDialogRequested(boolean dialogRequested) {
        this.dialogRequested = dialogRequested;
    }

    @Override
    public String getProductName() {
        return AppType.MYSURVEYAPPLICATION.getName();
    }

    /** The licence session over the licence manager of the program's licence. */
    @Override
    public AppSettings getSettings() {
        // Without app info, every call makes a fresh licence manager for the product.
        return new AppSettings(appInfo != null ? appInfo.getManager() : new LicenseManager2(AppType.MYSURVEYAPPLICATION), this);
    }

    /** The id of this instance of the program. */
    public String getId() {
        return getInstanceName();
    }

    /** The folder the projects' output goes to. */
    public java.nio.file.Path getRootDir() {
        return java.nio.file.Paths.get(getOutputDir());
    }

    public boolean isDebug() {
        return DebugFlags.isDebug();
    }

    /** The name of the licence's owner: the user running the program. */
    public String getOwnerName() {
        return System.getProperty("user.name");
    }

    /** The database file of the account's project; {@code create} makes its folder when missing. */
    public java.nio.file.Path getDatabasePath(Account account, boolean create) {
        // The file name is Account.KEY with ".db" added, inside the project folder.
        return getProjectDir(account, create).resolve(Account.KEY + ".db");
    }

    /** The licence manager of the program's product. */
    public LicenseManager2 getProductInfo() {
        return appInfo != null ? appInfo.getManager() : new LicenseManager2(AppType.MYSURVEYAPPLICATION);
    }

    private String projectName;
    private String projectPath;

    /** Writes the stored settings. */
    public void flush() {
        try {
            // flush writes pending preference changes to the backing store; a failure is only
            // logged.
            java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).flush();
        } catch (java.util.prefs.BackingStoreException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Keeps the chosen language. */
    public static void saveLanguage(String language) {
        AppContext.setConfiguredLanguage(language);
    }

    public AppSettings getAppSettings() {
        return getSettings();
    }

    public String getBuildInfo() {
        return BuildInfo.getVersionText() + " " + BuildInfo.getBuildDate();
    }

    /** The project name offered when none is chosen. */
    public String getDefaultPathText() {
        return "project";
    }

    /** The folder the projects are kept in. */
    public String getDefaultRootPath() {
        return homeDir.resolve("projects").toString();
    }

    public String getProjectRoot() {
        return getDefaultRootPath();
    }

    public String getRootDirectory() {
        return getDefaultRootPath();
    }

    public String getWorkspace() {
        return getOutputDir();
    }

    /** Whether the choice of the data folder is hidden. */
    public boolean isAdvancedHidden() {
        return false;
    }

    /** Whether the account's project lies in the default project folder. */
    public boolean isDefaultFor(Account account) {
        // Path.startsWith compares whole name elements, so ~/.app/projects2/x does not count as
        // inside ~/.app/projects.
        return account != null && account.getPath().startsWith(java.nio.file.Paths.get(getDefaultRootPath()));
    }

    /** Whether the user is asked before a folder that holds files is used. */
    public boolean isEmptyAllowed() {
        return true;
    }

    /** Whether the project name can't be changed. */
    public boolean isPathLocked() {
        return false;
    }

    /** The folder of the text: as it is when absolute, else inside the account's folder or the default project folder. */
    public java.nio.file.Path resolvePath(Account account, boolean create, String text) {
        // Text that is no valid path makes Paths.get throw InvalidPathException.
        java.nio.file.Path path = java.nio.file.Paths.get(text);
        if (!path.isAbsolute())
            path = (account != null ? account.getPath() : java.nio.file.Paths.get(getDefaultRootPath())).resolve(path);
        if (create)
            path.toFile().mkdirs();
        return path;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public String getProjectPath() {
        return projectPath;
    }

    private static java.util.prefs.Preferences node() {
        return java.util.prefs.Preferences.userNodeForPackage(AppContext2.class);
    }

    /** The folder the backups go to. */
    public java.nio.file.Path getBackupPath() {
        // A stored path wins; the default is ~/.app/backup.
        return java.nio.file.Paths.get(node().get("backupPath", homeDir.resolve("backup").toString()));
    }

    public void setBackupPath(String path) {
        node().put("backupPath", path);
    }

    /** The folder of the action log. */
    public java.nio.file.Path getLogPath() {
        return java.nio.file.Paths.get(node().get("logPath", homeDir.resolve("log").toString()));
    }

    public void setLogPath(String path) {
        node().put("logPath", path);
    }

    /** The folder of the cache. */
    public String getCachePath(Account2 account) {
        return node().get("cachePath", homeDir.resolve("cache").toString());
    }

    public void setCachePath(String path) {
        node().put("cachePath", path);
    }

    /** Whether the cache folder is the user's own choice. */
    public boolean isCustomCacheDir() {
        // getBoolean takes only "true" or "false" (any case) as a value. Any other text stored by
        // setCustomCacheDir counts as false.
        return node().getBoolean("customCacheDir", false);
    }

    public void setCustomCacheDir(String custom) {
        node().put("customCacheDir", custom);
    }

    /** The folder of the data. */
    public java.nio.file.Path getDataPath(Account2 account) {
        return java.nio.file.Paths.get(node().get("dataPath", getDataDir()));
    }

    public void setDataPath(String path) {
        node().put("dataPath", path);
    }

    /** The folder of the plug-ins, empty for the default folder. */
    public String getPluginPath() {
        // The empty default means no plug-in folder was chosen.
        return node().get("pluginPath", "");
    }

    public void setPluginPath(String path) {
        node().put("pluginPath", path);
    }

    /** The program's default folder. */
    public String getDefaultFolder() {
        return homeDir.toString();
    }

    /** The folder of the account's configuration; {@code create} makes it when missing. */
    public java.nio.file.Path getConfigPath(Account2 account, boolean create) {
        java.nio.file.Path dir = homeDir.resolve("config");
        if (create)
            dir.toFile().mkdirs();
        return dir;
    }

    public boolean isAutoSave() {
        // As with customCacheDir, stored text other than "true" or "false" reads as false.
        return node().getBoolean("autoSave", false);
    }

    public void setAutoSave(String autoSave) {
        node().put("autoSave", autoSave);
    }

    public boolean isExtensionsEnabled() {
        return node().getBoolean("extensions", true);
    }

    public void setExtensionsEnabled(boolean enabled) {
        node().putBoolean("extensions", enabled);
    }

    public void setTheme(String theme) {
        this.theme = theme;
        // The field and the store are set together, so getTheme shows the new theme without
        // reloading the preferences.
        node().put("theme", theme);
    }

    /** Makes the language the configured one. */
    public static void setLanguage(String language) {
        AppContext.setConfiguredLanguage(language);
    }

    /** Keeps the layout mode (the icon size 16, 32 or 48) for the next start. */
    public static void applyLayoutMode(int mode) {
        // The mode is only stored here; nothing in the running program changes.
        node().putInt("layoutMode", mode);
    }

    /** Puts the saved settings into effect for the account. */
    public void apply(Account2 account) {
        applySettings();
    }

    /**
     * Made once when the class loads and shared by every caller.
     */
    private static final EventHandler eventHandler = new EventHandler(null);

    /** The handler of the program's events that the panels share. */
    public static EventHandler getEventHandler() {
        return eventHandler;
    }

    private AppContext6 source;

    /** The folder the scans were last browsed in. */
    public java.nio.file.Path getCurrentPath() {
        return java.nio.file.Paths.get(node().get("currentPath", homeDir.toString()));
    }

    /** Keeps the project source the scans were browsed in. */
    public void setSource(AppContext6 source) {
        this.source = source;
    }

    /** The folder whose documents the import offers: the one chosen, else the workspace's folder. */
    public java.nio.file.Path getImportPath() {
        // The null default tells "never chosen" apart from a stored path.
        String path = java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).get("importPath", null);
        return path != null ? java.nio.file.Paths.get(path) : AppContext.getInstance().getRootPath();
    }

    public void setImportPath(java.nio.file.Path path) {
        // A null path throws NullPointerException here.
        java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).put("importPath", path.toString());
    }

    /** The sub-folder of the import whose documents are offered alone; empty for all. */
    public String getCategory() {
        return java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).get("importCategory", "");
    }
}
