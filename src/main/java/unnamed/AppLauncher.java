/*
 * Starts the application and drives it from raw command-line arguments to a running session.
 * initHome sets up logging, createApp picks the application context, and run reads build
 * information, handles the version and project-path arguments, then hands off to runWithPath.
 * runWithPath parses the arguments into a map and takes a per-process lock file. It then sets the
 * locale, resolves a licence, loads the project as an Account, and checks its security and feature
 * flags. Finally it backs up the output folder into an archive and calls app.start. The static
 * fields hold the string table, the lock file, the remote flag and the settings cache, which the
 * static helpers share.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import app.opencl.ClContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class AppLauncher
        extends AppBase {

    /**
     * These public option keys, and the private VERBOSE_KEY, are final and get their single
     * assignment from the string table in the static initializer. Code elsewhere that reads them
     * only sees them after this class has been initialized.
     */
    public static final String PROJECT_KEY;
    public static final String OUTPUT_KEY;
    public static final String CONFIG_KEY;
    public static final String LOG_KEY;
    public static final String SOURCE_KEY;
    public static final String TARGET_KEY;
    public static final String LANGUAGE_KEY;
    public static final String HELP_KEY;
    public static final String MODE_KEY;
    public static final String VERSION_KEY;
    public static final String DEBUG_KEY;
    public static final String QUIET_KEY;
    public static final String NAME_KEY;
    public static final String SERIAL_KEY;
    public static final String LICENCE_KEY;
    public static final String ARCHIVE_KEY;
    public static final String SKIP_KEY;
    private static final String VERBOSE_KEY;
    /**
     * Relative path that checkFilePresent appends to the install directory; it comes from
     * ResourceUrls.getBasePath in the static initializer.
     */
    private static String appDirName;
    /**
     * Set from the DEBUG_KEY argument in runWithPath; when true, packageOutput skips the backup
     * archive.
     */
    private static boolean wasPackaged;
    /**
     * Created lazily by getCache; runRemoteCheck, shutdown and the session-state store at the end
     * of runWithPath all use the same instance.
     */
    protected static SettingsCache settingsCache;
    /**
     * The most recently constructed launcher; notifyCreated and shutdown dispatch their
     * overridable hooks through it.
     */
    private static AppLauncher instance;
    /**
     * Set only by parseOptions (action 5) while runWithPath parses the arguments, which happens
     * before shouldRunRemote reads it.
     */
    private static boolean remoteEnabled;
    /**
     * Its extension names the per-process lock files in getLockFile and selects which files
     * cleanStale inspects.
     */
    public static final Filter fileFilter;
    /**
     * Assigned by prepareLock and deleted by releaseLock; it stays null until a lock has been
     * prepared.
     */
    protected static File lockFile;
    /**
     * Table of every message, option name and resource name that the class uses by index.
     */
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        // Each slot starts as "" through Arrays.fill, so an index that decoding never reaches
        // reads as a non-null string.
        String[] decoded = new String[195];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is given here; each later chunk's length is the single
        // character stored just before that chunk in the packed text.
        char chunkLength = ')';
        // Starts at -1 because the loop increments offset before each substring; later, the
        // increment steps past the length character.
        int offset = -1;
        int key = 111;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            offset++;
            // Takes the current chunk and XORs every character with the key combined with a mask
            // that repeats every 7 positions.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Stores the decoded chunk in the next free slot; count records how many slots
            // decoding has filled.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; if packed text remains, the character at the new offset is the
            // next chunk's length, and continue restarts the loop, whose increment skips that
            // character.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // When the first packed text runs out, a second pass starts with its own text, a first
            // chunk length of 12 and key 24; the secondPart flag ends the loop after that pass.
            if (secondPart)
                break;
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            offset = -1;
            key = 24;
            secondPart = true;
        }
        // The constants are read from fixed indexes of the filled table, so the order of these
        // assignments does not matter.
        strings = decoded;
        DEBUG_KEY = strings[85];
        OUTPUT_KEY = strings[145];
        SERIAL_KEY = strings[183];
        LOG_KEY = strings[126];
        CONFIG_KEY = strings[194];
        ARCHIVE_KEY = strings[98];
        NAME_KEY = strings[42];
        SOURCE_KEY = strings[26];
        MODE_KEY = strings[96];
        SKIP_KEY = strings[164];
        VERSION_KEY = strings[59];
        VERBOSE_KEY = strings[57];
        LICENCE_KEY = strings[83];
        QUIET_KEY = strings[7];
        PROJECT_KEY = strings[71];
        HELP_KEY = strings[6];
        TARGET_KEY = strings[119];
        LANGUAGE_KEY = strings[76];
        appDirName = ResourceUrls.getBasePath();
        wasPackaged = false;
        fileFilter = new Attribute(strings[186]);
    }

    /**
     * The cache is created on the first call and reused after that.
     */
    protected static SettingsCache getCache() {
        if (settingsCache == null)
            settingsCache = new SettingsCache();
        return settingsCache;
    }

    /**
     * Registers this object as the running instance.
     */
    protected AppLauncher() {
        instance = this;
    }

    public static void main(String[] args) {
        launch(new AppLauncher(), args);
    }

    @Override
    protected void handleResult(ExitCode result) {
        // SUCCESS returns normally. Any other result ends the JVM with the enum's ordinal as the
        // exit status, so reordering ExitCode changes the statuses. Only these three results
        // release the lock file here.
        if (result != ExitCode.SUCCESS) {
            if (result == ExitCode.USER_ABORT || result == ExitCode.LICENCE_REJECTED || result == ExitCode.NOTALLOAWED_BYADMIN)
                AppLauncher.releaseLock();
            System.exit(result.ordinal());
        }
    }

    @Override
    protected AppContext3 createApp(String[] args) {
        // Logging has to exist before any context is built, so initHome runs first.
        initHome();
        // An ArgModeApp takes precedence; otherwise a non-null ConsolePrompt provider supplies the
        // context, and the plain AppContext3 is the last choice.
        if (ArgModeApp.matches(args))
            return new ArgModeApp();
        Supplier<AppContext3> factory = AppContext3::new;
        Supplier consoleProvider = ConsolePrompt.fromArgs(args);
        return consoleProvider != null ? (AppContext3) consoleProvider.get() : factory.get();
    }

    @Override
    protected ExitCode run(Document2 app, String[] args) {
        // Read once here; it decides whether a failed dev-mode properties load still goes on to
        // read the jar manifest.
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        app.prepare();

        Path arg = null;

        // Build information comes from exactly one of two sources. In dev mode, three property
        // resources are loaded and the block is left on success. Outside dev mode, or after a
        // failed load without the flag, the manifest of the jar holding this class is read
        // instead.
        readBuildInfo:
        {
            if (DebugFlags.isDevMode())
                try {
                    final Properties buildProps = new Properties();
                    buildProps.load(getClass().getClassLoader().getResourceAsStream(strings[182]));
                    final Properties coreProps = new Properties();
                    coreProps.load(Document2.class.getClassLoader().getResourceAsStream(strings[168]));
                    final Properties extraProps = new Properties();
                    extraProps.load(getClass().getClassLoader().getResourceAsStream(strings[45]));
                    BuildInfo.readAllProperties(coreProps, buildProps, extraProps);
                    break readBuildInfo;
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                    if (mainFlag)
                        break readBuildInfo;
                }

            try {
                // The code source location is turned into a file path through its URI. A malformed
                // URI, or a jar that cannot be read, is only logged at debug level.
                URI location = AppLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(strings[191] + location);
                File jar = Paths.get(location).toFile();
                System.out.println(strings[66] + jar + "");
                try (JarFile jf = new JarFile(jar)) {
                    BuildInfo.readManifest(jf.getManifest());
                } catch (final IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            } catch (final URISyntaxException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        // Echoes all arguments joined with a separator before any of them is interpreted.
        System.out.println(strings[25] + String.join(strings[187], args));
        // This pre-scan handles only two options. Arguments are lower-cased before comparing. One
        // option takes the next argument as an absolute project path for setupProject; if it is
        // the last argument, arg stays null. The other prints version and build and returns
        // SUCCESS before any lock, licence or project work.
        if (args != null && args.length > 0)
            for (int i = 0; i < args.length; i++) {
                String option = args[i].toLowerCase();
                if (option.equals(strings[107])) {
                    System.out.println(strings[33]);
                    if (i < args.length - 1)
                        arg = Paths.get(args[++i]).toAbsolutePath();
                } else if (option.equals(strings[99])) {
                    System.out.println(strings[63] + BuildInfo.getVersion() + strings[65] + BuildInfo.getBuild());
                    return ExitCode.SUCCESS;
                }
            }
        System.out.println(strings[61]);
        // Timing restarts here; runWithPath logs the elapsed time before starting the app.
        Log.startTime = Log.now();
        // Any exception from the main sequence is logged, shown through reportError and mapped to
        // FAILED. Printing to stderr as well depends on whether a logger exists and on mainFlag.
        try {
            return runWithPath(app, args, arg);
        } catch (Exception ex3) {
            if (Log.logger != null) {
                Log.logger.error(Log.stackTrace(ex3));
                if (!mainFlag)
                    System.err.println(Log.stackTrace(ex3));
            } else {
                System.err.println(Log.stackTrace(ex3));
            }
            app.reportError(new Messages(strings[127], Log.stackTrace(ex3)), new Messages(strings[138]), Severity.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    private ExitCode runWithPath(Document2 app, String[] args, Path arg)
    {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        // Parsing happens first because it also sets static state such as remoteEnabled and
        // feature flags, which later steps read.
        Map<String, String> argsMap = parseArgs(args);

        AppContext2 context2 = AppContext2.getInstance();

        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value
        // turns verbose off.
        if (argsMap.containsKey(VERBOSE_KEY))
            app.setVerbose(Boolean.parseBoolean(argsMap.get(VERBOSE_KEY)));
        if (argsMap.containsKey(LICENCE_KEY))
            context2.setLicence(argsMap.get(LICENCE_KEY));
        // The stored Account data under the project path is cleared only when all three conditions
        // hold: that option is present, a project is given and the arguments match ArgModeApp.
        if (argsMap.containsKey(strings[142]) && argsMap.containsKey(PROJECT_KEY) && ArgModeApp.matches(args))
            AppContext6.clear(Paths.get(argsMap.get(PROJECT_KEY)), Account.class, Account.KEY);
        I18n.init();
        ShaderFactory.init();
        Log.logger.info(strings[171]);
        // A false result means another running instance took over the arguments, so this launch
        // returns SUCCESS without taking a lock.
        if (!shouldRunRemote(argsMap)) {
            Log.logger.info(strings[36]);
            return ExitCode.SUCCESS;
        }

        // The lock is prepared before any project is loaded, so the early-exit codes that
        // handleResult releases always have a lock file to remove.
        prepareLock(context2, app);

        // The globally stored theme is applied here; finishSetup applies the context theme again
        // after preferences load.
        LookAndFeelSetup.applyThemeByName(LookAndFeelSetup.getTheme());
        setupProject(arg, context2);
        context2.addPath(context2.getHomeDir(), strings[88]);
        if (DebugFlags.isDevMode())
            context2.addPath(context2.getHomeDir(), strings[50]);
        // A required path that is set but absent ends the launch with NOTALLOAWED_BYADMIN, which
        // handleResult treats as a lock-releasing exit.
        if (!checkOutputPath(app, context2))
            return ExitCode.NOTALLOAWED_BYADMIN;
        // A missing install file gives FAILED; checkFilePresent has already shown the message.
        if (!checkFilePresent(app, context2))
            return ExitCode.FAILED;
        // The context is initialized only after its paths are registered and both file checks have
        // passed.
        context2.initialize();
        // This runs only when no language is configured. With dialogs available, a declined dialog
        // leaves the language unset. Without dialogs, a LanguageCombo preselected with the JVM
        // default language supplies it.
        if (CollectionUtil.isBlank(AppContext.getConfiguredLanguage())) {
            final String deflang = Locale.getDefault().getLanguage();
            chooseLanguage:
            {
                if (context2.canShowDialogs()) {
                    LanguageDialog dialog = new LanguageDialog(null, null, deflang);
                    dialog.setVisible(true);
                    if (!dialog.accepted)
                        break chooseLanguage;
                    AppContext.setConfiguredLanguage(dialog.language);
                    if (mainFlag)
                        break chooseLanguage;
                }

                LanguageCombo cb = new LanguageCombo();
                cb.select(deflang);
                AppContext.setConfiguredLanguage(cb.getSelection());
            }
        }

        // The chosen language becomes the JVM default locale before refreshFormats, so refreshed
        // formats and the listeners notified afterwards all use it.
        Locale lang = new Locale(AppContext2.getLanguage());
        Locale.setDefault(lang);
        I18n.setLocale(lang);
        EventBus.setLocale(lang);
        CollectionUtil.refreshFormats();
        EventBus.notifyLocale(lang);
        System.out.println(strings[155] + lang.getLanguage());
        String outdir = context2.getOutputDir();
        System.out.println(strings[90] + outdir);
        System.out.println(strings[13] + context2.getDataDir());

        String instanceName = context2.getInstanceName();
        System.out.println(strings[170] + instanceName);
        System.out.println(strings[150] + System.getenv(strings[64]));
        System.out.println(strings[137] + context2.getInstanceName());
        String ldir = context2.getLicenceDir();
        // The catalog is built from the output and licence folders; initialise is an overridable
        // hook that configures it against the context.
        TariffCatalog tariffCatalog = new TariffCatalog(outdir, ldir);
        initialise(context2, tariffCatalog);
        /* Check licence */
        AppInfo appInfo = resolveLicence(context2, argsMap);
        // No AppInfo exists before this point, so this rejection does not go through finish; every
        // later failure does.
        if (appInfo == null || !appInfo.isValid())
            return ExitCode.LICENCE_REJECTED;
        AppContext6 projectSource;
        // Launch options can force the default source; otherwise the app chooses a project, and
        // null means the user aborted, which gives USER_ABORT.
        if (Document2.launchOptions().useDefaultSource())
            projectSource = new DefaultSource();
        else {
            projectSource = app.selectProject(argsMap, context2, tariffCatalog);
        }
        if (projectSource == null) {
            Log.logger.warn(strings[31]);
            return finish(ExitCode.USER_ABORT, appInfo);
        }
        // Boolean.valueOf is true only for "true" in any letter case. This value later makes
        // packageOutput skip the backup.
        if (argsMap.containsKey(DEBUG_KEY))
            wasPackaged = Boolean.valueOf(argsMap.get(DEBUG_KEY));
        /* Load project */
        Object obj = AppContext5.load(projectSource, context2, tariffCatalog);
        // The loader returns an Object, and anything other than an Account is reported and ends
        // the launch with NO_PROJECT.
        if (!(obj instanceof Account)) {
            Log.logger.info(strings[35]);
            Log.logger.error(strings[49]);
            app.reportError(new Messages(strings[147]), new Messages(strings[166]), Severity.ERROR, null);
            return finish(ExitCode.NO_PROJECT, appInfo);
        }
        Account account = (Account) obj;
        // The account is registered before the activation check and the rest of setup, so code
        // that looks it up through AppRegistry can find it.
        AppRegistry.getInstance().register(Account.class, account);
        if (!new LicenseChecker(null, AppContext.getInstance(), account).isActivated())
            return finish(ExitCode.LICENCE_REJECTED, appInfo);
        // The security checks run in this order: a missing security object gives PROJECT_SECURITY
        // with the help link, and a security object that rejects the licence folder gives
        // PROJECT_SECURITY with the licence link.
        ProjectSecurity dt = account.getSecurity();

        if (dt == null) {
            app.reportError(new Messages(strings[100]), new Messages(strings[73]), Severity.ERROR, ResourceUrls.getHelpUrl());
            return finish(ExitCode.PROJECT_SECURITY, appInfo);
        }
        if (!dt.allows(context2.getLicenceDir())) {
            app.reportError(new Messages(strings[0]), new Messages(strings[55]), Severity.ERROR, ResourceUrls.getLicenceUrl());
            return finish(ExitCode.PROJECT_SECURITY, appInfo);
        }
        // The security object and its user list are stored as context attributes for later
        // lookups.
        context2.setAttribute(strings[56], dt);
        List users = dt.getUsers();
        context2.setAttribute(strings[22], users);
        context2.addPath(account.getDirectory(), strings[77]);
        InstanceEntry instance = tariffCatalog.findInstance(instanceName, account);

        // A matching catalog entry is bound to the account id and refreshed, and its settings are
        // applied to the account. The stores below therefore load settings that already include
        // the instance overrides.
        if (instance != null) {
            instance.bind(account.getId());
            instance.refresh();
            account.applySettings(instance.getSettings());
        }
        SettingsStore.load(account.getSettings());
        Settings4.load(account.getSettings());
        GraphicsSettings.loadFile(context2.getHomeDir());

        /* Configure logger appropriately */
        Level db = Level.INFO;
        // DEBUG level is used only when this option's value equals strings[54], the same value
        // that parseOptions stores for flag options. Without the option, the default strings[141]
        // is compared.
        if (argsMap.getOrDefault(strings[124], strings[141]).equals(strings[54])) {
            Document2.debugLogging = true;
            db = Level.DEBUG;
        }
        Document2.setLogLevel(db);

        // The diagnostic report is written with the chosen level, and its path is handed to
        // finishSetup.
        Path cm = DiagnosticReport.generateReport(tariffCatalog, context2, account, db);
        String ops = String.join(strings[34], args);
        Log.logger.info(strings[69] + ops);
        Log.logger.info(strings[52] + Document2.environment().toString());

        // maybeRefresh may refresh the OpenCL context, and checkRuntime records the current
        // executable; neither step changes the exit code.
        maybeRefresh(argsMap);
        checkRuntime(argsMap);
        finishSetup(context2, tariffCatalog, account, cm);
        // The account is registered in the catalog together with the instance name and the work
        // folder.
        Path projects = context2.getWorkDir();
        tariffCatalog.register(account, false, context2.getInstanceName(), projects);
        /* Register default folder */
        FileChooserDialog.setDefaultDirectory(context2.getProjectDir(account, false).toFile());
        // The backup runs before the run-folder lock check, so a duplicate launch still writes an
        // archive.
        packageOutput(args, context2, tariffCatalog, account);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
        dfs.setDecimalSeparator('.');
        dfs.setGroupingSeparator(' ');
        // An existing lock on the run folder means the project is already open, which gives
        // DUPLICATE_PROJECT.
        if (AppContext2.isLocked(context2.getRunDir(false))) {
            app.reportError(new Messages(strings[111]), new Messages(strings[37]), Severity.ERROR, ResourceUrls.getHelpUrl());
            return finish(ExitCode.DUPLICATE_PROJECT, appInfo);
        }
        // Any code other than SUCCESS from the flag checks is returned through finish, which
        // deactivates the licence.
        ExitCode accept = checkLicenceFlags(app, context2, appInfo, account);
        if (accept != ExitCode.SUCCESS)
            return finish(accept, appInfo);

        Log.logger.info(strings[133]);
        // Logs the setup time measured from run and then restarts the clock for app.start.
        Log.logElapsed(strings[21], Log.startTime);
        Log.startTime = Log.now();
        ExitCode result = app.start(context2, projectSource, argsMap);
        // Session state is cached only after a successful start, and only when the app is an
        // AppContext3.
        if (result == ExitCode.SUCCESS && app instanceof AppContext3)
            getCache().store(((AppContext3) app).getSessionState());
        return result;
    }

    /**
     * Resolves the licence from the stored serial, the fallback serial or a trial licence.
     */
    private AppInfo resolveLicence(AppContext2 context2,
                                   Map<String, String> argsMap) {
        // altFlag decides whether a licence built from a fallback serial is returned as is or
        // replaced by a trial licence.
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        AppInfo appInfo = null;
        // The stored serial is tried first. If it is blank or gives an invalid AppInfo, the
        // fallback serial is tried, and then the trial. Each candidate is registered on the
        // context as it is built, so the context ends up holding the last one tried.
        String serial = readSerial(context2);
        if (!CollectionUtil.isBlank(serial)) {
            appInfo = new AppInfo(context2, serial);
            context2.setAppInfo(appInfo);
        }
        if (appInfo == null || !appInfo.isValid()) {
            String keyCode = readFallbackSerial(context2, argsMap);
            if (keyCode != null) {
                appInfo = licenceFromSerial(context2, keyCode);
                if (!altFlag)
                    return appInfo;
            }
            appInfo = trialLicence(context2);
        }
        return appInfo;
    }


    /**
     * A null context gives null without touching the file system.
     */
    private String readSerial(AppContext2 context2) {
        if (context2 == null)
            return null;
        Path path = context2.getHomeDir();
        // The serial is the text of a fixed file in the home folder. Any IOException, including a
        // missing file, gives null, and resolveLicence then tries the fallback.
        path = path.resolve(strings[120]);
        try {
            String code = PathUtils.readText(path);
            Log.logger.info(strings[91], code);
            return code;
        } catch (IOException e6) {
            Log.logger.debug(e6.getMessage());
            return null;
        }
    }

    /**
     * Deactivates an active licence and returns the given code unchanged; runWithPath wraps every
     * failure that happens after licence resolution in this call.
     */
    private ExitCode finish(ExitCode exitCode, AppInfo appInfo) {
        if (appInfo != null && appInfo.isActive())
            appInfo.setActive(false);
        return exitCode;
    }

    /**
     * With the option present, the serial comes from the argument map. Otherwise it is read from
     * another file in the home folder. A read failure gives null, which sends resolveLicence to
     * the trial licence.
     */
    private String readFallbackSerial(AppContext2 context2, Map<String, String> argsMap) {
        if (argsMap.containsKey(strings[79]))
            return argsMap.get(strings[98]);
        else
            try {
                Path path = context2.getHomeDir();
                String serial = PathUtils.readText(path.resolve(strings[174]));
                Log.logger.info(strings[180]);
                return serial;
            } catch (final IOException e1) {
                Log.logger.debug(e1.getMessage());
                return null;
            }
    }

    /**
     * Registers the main class and, for a given file, its folder as start directory.
     *
     * @param file    the project file to open
     * @param context the context to setup against
     */
    private void setupProject(@Nullable Path file,
                              @NonNull AppContext2 context) {
        // The main class is always registered. The start folder is set only when a project file
        // was passed; run makes that path absolute, so it has a parent unless it is a root.
        context.setMainClass(AppLauncher.class);

        if (file != null)
            context.setStartDir(file.getParent().toString());
    }


    /**
     * The expected file is the install folder followed by appDirName. If it is absent, a path
     * built from a system property value that contains appDirName is tried. If both fail, an error
     * is shown and false is returned, which makes runWithPath return FAILED.
     */
    private boolean checkFilePresent(Document2 app, AppContext2 context2) {
        String path = appDirName;
        String filePath = context2.getInstallDir() + path;
        File projectFile = new File(filePath);
        boolean fileExists = projectFile.exists();
        if (!fileExists) {
            System.err.println(strings[58] + filePath);
            String availablePath = System.getProperty(strings[175]);
            // Occurrences of strings[144] in the property value are replaced by spaces before the
            // value is searched for appDirName.
            availablePath = availablePath.replace(strings[144], " ");
            if (availablePath.contains(path)) {
                availablePath = availablePath.substring(0, availablePath.indexOf(path) - 1) + ""
                        + path;
                projectFile = new File(availablePath);
                fileExists = projectFile.exists();
            }
        }
        if (!fileExists) {
            app.showMessage(new Messages(strings[184], projectFile.getAbsolutePath()), new Messages(strings[60]), Severity.ERROR, null);
            return false;
        }
        return true;
    }

    /**
     * The OpenCL context is refreshed unless the option's value, or the strings[41] default,
     * equals strings[141].
     */
    private void maybeRefresh(Map<String, String> argmap) {
        String strg = argmap.getOrDefault(strings[188], strings[41]);
        if (!strg.equals(strings[141])) {
            ClContext.current().refresh();
        }
    }

    /**
     * Returns the executable of the current process, if known.
     */
    public static Optional<String> currentCommand() {
        // The Optional is empty when the operating system does not report the process executable.
        return ProcessHandle.current().info().command();
    }

    private void checkRuntime(Map<String, String> argmap) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();

        // The launch counts as headless when the option is absent, because the default is the
        // compared value itself.
        String strg = argmap.getOrDefault(strings[72], strings[141]);
        boolean isHeadless = strg.equals(strings[141]);
        Optional<String> current = currentCommand();
        String currentCommand = current.get();
        Log.logger.info(strings[122], currentCommand);
        try {
            // The setting is keyed by the current executable. When it is blank, a headless launch
            // writes a value for that executable under another key, and a non-headless launch
            // leaves it alone. Any exception is logged and never propagated.
            String info = SettingStore.read(strings[28], currentCommand);
            if (CollectionUtil.isBlank(info)) {
                Log.logger.info(strings[78]);
                if (!isHeadless)
                    return;
                Log.logger.info(strings[110]);
                SettingStore.write(strings[151], currentCommand, strings[123]);
                Log.logger.info(strings[139], currentCommand);
                if (mainFlag)
                    return;
            }
            Log.logger.info(strings[154], info);
        } catch (Exception ex) {
            Log.logger.error(strings[103], Log.stackTrace(ex));
        }
    }


    private void finishSetup(AppContext2 context, TariffCatalog mixer,
                             Account account,
                             Path report) {
        // The order matters here. Settings are applied and preferences loaded before the theme is
        // read from the context, so the preferred theme replaces the one applied earlier in
        // runWithPath. The project is set and finishInit runs last.
        context.setTariffCatalog(mixer);
        if (!context.hasProject())
            context.setDefaultProject((ProjectInfo) account);
        context.applySettings();
        context.loadPreferences();
        LookAndFeelSetup.applyThemeByName(context.getTheme());
        // A report path is stored only when the diagnostic report produced one.
        if (!CollectionUtil.isMissing(report))
            context.setReportPath(report);
        context.setProject((ProjectInfo) account);
        context.finishInit();
    }

    /**
     * Checks the licence and the feature flags against the loaded project.
     *
     * @return {@link ExitCode#SUCCESS} if the application may continue
     */
    private ExitCode checkLicenceFlags(Document2 app, AppContext2 context2, AppInfo appInfo,
                                       Account account) {
        // The checks run in a fixed order: licence, SMART_ONLY, protected project, encrypted
        // project, creator use. The first one that fails shows its message and gives
        // LICENCE_REJECTED, and later checks are not reached.
        Log.logger.info(strings[10]);

        if (FeatureFlag.EVAL.isEnabled())
            FeatureFlag.EVAL.setEnabled(true);

        if (!isLicenced(appInfo, account, context2)) {
            app.showMessage(new Messages(strings[92]), new Messages(strings[11]), Severity.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        if (FeatureFlag.SMART_ONLY.isEnabled()) {
            app.showMessage(new Messages(strings[5]), new Messages(strings[37]), Severity.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }

        // Reading protected projects and reading encrypted projects share the
        // ProtectedProjectReading flag but show different messages.
        if (!FeatureFlag.ProtectedProjectReading.isEnabled()
                && account.isProtected()) {
            app.showMessage(new Messages(strings[1]), new Messages(strings[81]), Severity.ERROR,
                    ResourceUrls.getLicenceUrl());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!FeatureFlag.ProtectedProjectReading.isEnabled()
                && account.isEncrypted()) {
            app.showMessage(new Messages(strings[38]), new Messages(strings[108]), Severity.ERROR,
                    ResourceUrls.getLicenceUrl());
            return ExitCode.LICENCE_REJECTED;
        }

        if (!FeatureFlag.MSCREATOR.isEnabled()
                && app.usesCreator()) {
            app.showMessage(new Messages(strings[39]), new Messages(strings[32]), Severity.ERROR,
                    ResourceUrls.getLicenceUrl());
            return ExitCode.LICENCE_REJECTED;
        }

        return ExitCode.SUCCESS;
    }

    /**
     * Overridable hook; this version ignores the account and the context and relies only on the
     * licence's own state.
     */
    protected boolean isLicenced(AppInfo appInfo, Account account, AppContext2 context2) {
        return appInfo.isLicensed();
    }

    /**
     * Constructs a trial {@link AppInfo}; for Cryptlex licences the survey launcher
     * gets a chance to activate one.
     *
     * @param context2 the context
     * @return the licence, or null if none is valid
     */
    protected AppInfo trialLicence(AppContext2 context2) {
        // The trial licence is registered on the context before it is checked, so the survey
        // launcher sees it.
        AppInfo appInfo = new AppInfo(context2, AppType.MYSURVEYAPPLICATION);
        context2.setAppInfo(appInfo);
        appInfo.check(false);
        if (appInfo.isLicensed())
            return appInfo;
        // For the Cryptlex backend, the survey window gets a chance to activate the licence. The
        // second isLicensed check picks up that activation, and null is returned when the licence
        // is still unlicensed.
        if (appInfo.getBackend() == LicenseBackend.CRYPTLEX) {
            SurveyLauncher.showMainWindow(null, context2);
        }
        if (appInfo.isLicensed())
            return appInfo;
        return null;
    }

    /**
     * The licence is built from the serial and registered but not validated here; runWithPath
     * checks the result with isValid.
     */
    private AppInfo licenceFromSerial(AppContext2 context2, String serial) {
        AppInfo appInfo = new AppInfo(context2, AppType.MYSURVEYAPPLICATION, serial,
                true);
        context2.setAppInfo(appInfo);
        return appInfo;
    }

    /**
     * Overridable hook; by default it only configures the catalog against the context.
     */
    protected void initialise(AppContext2 context2, TariffCatalog mixer) {
        mixer.configure(context2);
    }

    private boolean checkOutputPath(Document2 app, AppContext2 context3) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        // A missing required-path setting allows the launch. A path that is set and exists is
        // logged and allowed unless altFlag is set. A path that is set but absent shows the
        // context's warning and returns false.
        Path mount = context3.getRequiredPath();
        if (CollectionUtil.isMissing(mount) || mount.toFile().exists()) {
            if (CollectionUtil.isMissing(mount))
                return true;
            Log.logger.info(strings[67] + mount);
            if (!altFlag)
                return true;
        }
        Log.logger.info(strings[190] + mount);
        app.showMessage(new PlainMessage(context3.getMissingPathTitle()), new PlainMessage(context3.getMissingPathMessage()), Severity.WARNING, null);
        Log.logger.info(strings[19]);
        return false;
    }

    private void packageOutput(String[] args,
                               AppContext2 context3, TariffCatalog mixer,
                               Account account) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        // The backup is skipped in dev mode, when wasPackaged was set from the arguments, and when
        // the context disables backups.
        if (DebugFlags.isDevMode())
            return;
        if (wasPackaged) {
            Log.logger.info(strings[185]);
            return;
        }
        if (!context3.isBackupEnabled()) {
            Log.logger.info(strings[148]);
            return;
        }
        String selectedInstance = context3.getSelectedInstance();
        // The folder to archive defaults to the selected instance under the install folder; a
        // following argument after the exact-case option strings[121] replaces it.
        Path localOutputPath = Paths.get(context3.getInstallDir(), selectedInstance);
        try {
            String instpart1 = account.getName();
            // The archive name is the account name between two fixed parts of the string table.
            String zipfname = strings[192] + instpart1 + strings[15];
            final Path desktopPath = Paths
                    .get(System.getProperty(strings[97]), strings[46]);
            /* Obtain a backup path; fallback: desktop */
            Path destinationPath = null;
            boolean ptok = false;
            try {
                // The backup folder is created if needed. If the context's value cannot become a
                // path, is missing, or mkdirs fails, the archive goes to a folder built from a
                // system property instead.
                destinationPath = Paths.get(context3.getBackupDir(account));
            } catch (Exception ex) {
                Log.logger.error(strings[114] + context3.getBackupDir(account));
            }
            if (!CollectionUtil.isMissing(destinationPath)) {
                ptok = true;
                if (!destinationPath.toFile().exists())
                    ptok = destinationPath.toFile().mkdirs();
            }
            if (!ptok) {
                Log.logger.error(strings[117] + destinationPath
                        + strings[9]);
                destinationPath = desktopPath;
            }
            int i = 0;
            boolean skipCheck = altFlag;
            while (skipCheck || i < args.length) {
                skipCheck = false;
                if (strings[121].equals(args[i]) && i < args.length - 1) {
                    localOutputPath = Paths.get(args[++i]);
                }
                i++;
            }
            Log.logger.info(strings[149] + localOutputPath + strings[112] + destinationPath);
            Path zipFile = destinationPath.resolve(zipfname);
            // The archive holds the account id as a property and the whole source folder, with
            // names relative to the folder's parent.
            BackupArchive zipCreator = BackupArchive.create(localOutputPath.toFile());
            zipCreator.setBaseDir(localOutputPath.getParent());
            zipCreator.putProperty(strings[140], account.getId().toString());
            zipCreator.addDirectory(localOutputPath);
            // Any existing archive at the target is opened only so that its date and size can be
            // logged; a null reader means there is none.
            BackupArchive zipReader = BackupArchive.open(zipFile);
            Log.logger.info(strings[157] + localOutputPath + strings[172] + zipFile);
            if (zipReader != null)
                Log.logger.info(strings[115] + zipReader.getDate() + strings[43]
                        + zipReader.getSize());
            if (!zipCreator.writeTo(zipFile)) {
                Log.logger.error(strings[178]);
                if (!altFlag)
                    return;
            }
            Log.logger.info(strings[118]);
        } catch (IOException e) {
            Log.logger.error(strings[177]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Returns the lock file of this process inside the given folder.
     *
     * @param path the lock folder
     * @return the lock file
     */
    public static File getLockFile(Path path) {
        // One file per process, named from the process id plus the filter extension; for example,
        // process 4321 gets a file named 4321 followed by the extension. cleanStale relies on this
        // naming.
        return path.resolve(ProcessUtils.getProcessId() + fileFilter.getExtension())
                .toFile();
    }

    /**
     * Returns true when at least one lock file belonged to a process that is no longer running,
     * which means an earlier run did not exit cleanly. A missing or unreadable folder gives false.
     */
    public static boolean cleanStale(Path lockPath) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        if (CollectionUtil.isMissing(lockPath) || !lockPath.toFile().exists()) {
            Log.logger.warn(strings[165]);
            return false;
        }
        File[] children = lockPath.toFile()
                .listFiles((dir, filename) -> filename
                        .toLowerCase().endsWith(fileFilter.getExtension()));
        if (children == null) {
            Log.logger.warn(strings[163]);
            return false;
        }
        boolean result = false;
        File[] arrfile = children;
        int n = arrfile.length;
        int n2 = 0;
        boolean skipCheck = !mainFlag;
        while (skipCheck || n2 < n) {
            skipCheck = false;
            File child = arrfile[n2];

            // The base name of each lock file is the process id written by getLockFile. A file is
            // counted as stale even when deleting it fails; the failure is only logged.
            String base = FilenameUtils.getBaseName(child.getName());
            if (!ProcessUtils.isProcessRunning(base)) {
                Log.logger.warn(strings[153] + child);
                if (!child.delete())
                    Log.logger.error(strings[104] + child);
                result = true;
            }
            ++n2;
        }
        // In dev mode, stale locks are still removed, but false is returned, so prepareLock never
        // asks about safe mode.
        if (DebugFlags.isDevMode() && result) {
            Log.logger.error(strings[48]);
            return false;
        }
        return result;
    }


    private static boolean prepareLock(AppContext2 context, Document2 app) {
        Path fileLockPath = context.getWorkDir();
        // After stale locks are found, and only while safe mode is off, the user is asked whether
        // to turn on safe mode.
        if (cleanStale(fileLockPath) && !FeatureFlag.SafeMode.isEnabled()) {
            if (app.ask(new Messages(strings[113]), new Messages(strings[40]), Severity.QUESTION))
                FeatureFlag.SafeMode.setEnabled(true);
        }

        lockFile = getLockFile(fileLockPath);
        Log.logger.debug(strings[27] + lockFile);
        // A failure to create the lock file is logged and gives false, and no exit hook is
        // registered for it.
        if (!PathUtils.createLock(lockFile)) {
            Log.logger.error(strings[75]);
            return false;
        }

        // The exit hook removes this process's lock when the document exits, in addition to the
        // explicit release in handleResult.
        Document2.addExitHook(doc -> {
            releaseLock();
        }, new NamedKey(strings[94]));

        return true;
    }

    /**
     * Release the lock file on the running instance.
     * To be called on any exit.
     */
    public static boolean releaseLock() {
        // Null means no lock was prepared, which gives false. A file that is already gone gives
        // true, so a second call after a successful delete also returns true.
        Log.logger.info(strings[14] + lockFile);
        if (lockFile == null) {
            return false;
        }

        if (!lockFile.exists()) {
            return true;
        }
        return lockFile.delete();
    }

    /**
     * The remote check runs only when the remote option was parsed; otherwise the launch always
     * continues.
     */
    protected boolean shouldRunRemote(Map<String, String> argmap) {
        if (remoteEnabled)
            return runRemoteCheck(argmap);
        return true;
    }

    private boolean runRemoteCheck(Map<String, String> options) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        try {
            SettingsCache cache = getCache();
            // When another instance is running, the options are sent to it, and a true reply ends
            // this launch. Otherwise this thread polls every 500 ms until that instance stops and
            // then continues. A RemoteException lets the launch continue. An interrupt restores
            // the thread's interrupt flag and stops the launch.
            if (cache.isRunning()) {
                System.out.println(strings[146]);
                if (cache.call(options))
                    return false;
                do {
                    Thread.sleep(500L);
                } while (cache.isRunning());
                if (!altFlag)
                    return true;
            }
            System.out.println(strings[162]);
        } catch (RemoteException e3) {
            return true;
        } catch (InterruptedException e4) {
            Thread.currentThread().interrupt();
            Log.logger.error(strings[169]);
            return false;
        }
        return true;
    }

    /**
     * Parses the launch arguments into a key-value map.
     */
    private static Map<String, String> parseArgs(String[] args) {
        // Empty input gives an empty map. A lone argument that names an existing file is stored as
        // a path under strings[18] and is never treated as an option.
        Map<String, String> result = new HashMap<>();
        if (CollectionUtil.isEmpty(args))
            return result;
        /* A single existing path is taken as it is */
        if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
            result.put(strings[18], args[0]);
            return result;
        }

        return parseOptions(args);
    }

    /**
     * Parses the option arguments. Unless the flow flag is set, an option
     * also runs the actions listed after its own.
     */
    private static Map<String, String> parseOptions(String[] args) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        Map<String, String> result = new HashMap<>();
        // Each helper returns the index of the last argument it consumed, and the loop's i++ moves
        // past it. For example, with a project option at 0 and its value at 1, the helper stores
        // args[1] and returns 1, and i becomes 2. Unknown arguments map to action -1 and are
        // ignored.
        int i = 0;
        boolean skipCheck = !mainFlag;
        while (skipCheck || i < args.length) {
            skipCheck = false;
            // Lower-casing makes matching case-insensitive against the table entries; several
            // spellings can map to the same action.
            String option = args[i].toLowerCase();
            int action;
            if (option.equals(strings[71]) || option.equals(strings[84]) || option.equals(strings[87])
                    || option.equals(strings[181]) || option.equals(strings[152]))
                action = 0;
            else if (option.equals(strings[176]) || option.equals(strings[161]))
                action = 1;
            else if (option.equals(strings[86]))
                action = 2;
            else if (option.equals(strings[62]) || option.equals(strings[17]) || option.equals(strings[29])
                    || option.equals(strings[101]) || option.equals(strings[80]))
                action = 3;
            else if (option.equals(strings[109]))
                action = 4;
            else if (option.equals(strings[51]))
                action = 5;
            else if (option.equals(strings[102]))
                action = 6;
            else if (option.equals(strings[167]))
                action = 7;
            else if (option.equals(strings[23]))
                action = 8;
            else if (option.equals(strings[130]))
                action = 9;
            else if (option.equals(strings[12]))
                action = 10;
            else if (option.equals(strings[160]))
                action = 11;
            else if (option.equals(strings[132]))
                action = 12;
            else if (option.equals(strings[156]))
                action = 13;
            else if (option.equals(strings[24]) || option.equals(strings[30]))
                action = 14;
            else if (option.equals(strings[179]) || option.equals(strings[125]))
                action = 15;
            else if (option.equals(strings[44]) || option.equals(strings[82]))
                action = 16;
            else if (option.equals(strings[158]) || option.equals(strings[2]) || option.equals(strings[193]))
                action = 17;
            else if (option.equals(strings[98]) || option.equals(strings[3]))
                action = 18;
            else if (option.equals(strings[4]))
                action = 19;
            else
                action = -1;
            switch (action) {
                case 0:
                    i = parseProjectOption(args, result, i);
                    if (mainFlag)
                        break;
                case 1:
                    result.put(SKIP_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 2:
                    result.put(DEBUG_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 3:
                    i = parseNameOption(args, result, i);
                    if (mainFlag)
                        break;
                case 4:
                    i = parseSourceOption(args, result, i);
                    if (mainFlag)
                        break;
                case 5:
                    remoteEnabled = true;
                    if (mainFlag)
                        break;
                case 6:
                    FeatureFlag.POCFeatures.setEnabled(true);
                    if (mainFlag)
                        break;
                case 7:
                    FeatureFlag.SafeMode.setEnabled(true);
                    if (mainFlag)
                        break;
                case 8:
                    StopwatchLog.setEnabled(true);
                    if (mainFlag)
                        break;
                case 9:
                    i = parsePointOption(args, result, i);
                    if (mainFlag)
                        break;
                case 10:
                    result.put(HELP_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 11:
                    result.put(MODE_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 12:
                    result.put(QUIET_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 13:
                    i = parseRangeOption(args, result, i);
                    if (mainFlag)
                        break;
                case 14:
                    i = parseTargetOption(args, result, i);
                    if (mainFlag)
                        break;
                case 15:
                    i = parseOutputOption(args, result, i);
                    if (mainFlag)
                        break;
                case 16:
                    result.put(strings[16], strings[54]);
                    if (mainFlag)
                        break;
                case 17:
                    result.put(NAME_KEY, strings[54]);
                    if (mainFlag)
                        break;
                case 18:
                    i = parseKeyValue(args, result, i);
                    if (mainFlag)
                        break;
                // Action 19 always breaks, so no chain of actions runs past it.
                case 19:
                    i = parseRemainingArgs(args, result, i);
                    break;
                default:
                    break;
            }
            i++;
        }
        return result;
    }

    private static int parseKeyValue(String[] args, Map<String, String> result,
                                     int index) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        // With no following argument, the key is stored with "", so containsKey still reports the
        // option as present.
        if (index < args.length - 1) {
            result.put(strings[98], args[++index]);
            if (mainFlag)
                return index;
        }
        result.put(strings[98], "");
        return index;
    }

    private static int parseOutputOption(String[] args,
                                         Map<String, String> result, int index) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        // The next argument is stored under LICENCE_KEY, which runWithPath passes to setLicence.
        // When the option is the last argument, a message naming the option is printed and nothing
        // is stored.
        if (index < args.length - 1) {
            result.put(strings[83], args[++index]);
            if (!altFlag)
                return index;
        }
        System.out.println(CollectionUtil.format(strings[74], new Object[] { args[index] }));
        return index;
    }

    private static int parseTargetOption(String[] args, Map<String, String> result,
                                         int index) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        // The next argument is stored under strings[159]; when none follows, a message naming the
        // option is printed.
        if (index < args.length - 1) {
            result.put(strings[159], "" + args[++index]);
            if (mainFlag)
                return index;
        }
        System.out.println(CollectionUtil.format(strings[105], new Object[] { args[index] }));
        return index;
    }

    private static int parseRangeOption(String[] args, Map<String, String> result, int i) {
        try {
            // Three values must follow, because i < length - 3 guarantees that indexes i+1 to i+3
            // exist. Each is parsed, rounded to 5 places and formatted into a single entry. The
            // method returns i + 3 whether or not the values were present; for example, i = 2 with
            // six arguments reads indexes 3 to 5 and returns 5, which ends the loop. Parse errors
            // are printed and leave no entry.
            if (i < args.length - 3) {
                double min = CollectionUtil.parseNumber(args[i + 1].replace("", ""));
                double mul = CollectionUtil.parseNumber(
                        args[i + 2].replace("", ""));
                double max = CollectionUtil.parseNumber(args[i + 3].replace("", ""));
                result.put(strings[70], String.format(strings[106],
                        CollectionUtil.round(min, 5), CollectionUtil.round(mul, 5), CollectionUtil.round(max, 5)));
            }
        } catch (Throwable e) {
            System.err.print(Log.stackTrace(e));
            System.err.println();
        }
        return i + 3;
    }

    private static int parsePointOption(String[] args, Map<String, String> result, int i) {
        try {
            // Same scheme as parseRangeOption, with two values: it needs i < length - 2 and
            // returns i + 2.
            if (i < args.length - 2) {
                double min = CollectionUtil.parseNumber(args[i + 1].replace("", ""));
                double max = CollectionUtil.parseNumber(
                        args[i + 2].replace("", ""));
                result.put(strings[89], String.format(strings[20], CollectionUtil.round(min, 5),
                        CollectionUtil.round(max, 5)));
            }
        } catch (Throwable e5) {
            System.err.print(Log.stackTrace(e5));
            System.err.println();
        }
        return i + 2;
    }

    private static int parseSourceOption(String[] args, Map<String, String> result,
                                         int index) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        // The next argument is stored under strings[189]; when none follows, a message naming the
        // option is printed.
        if (index < args.length - 1) {
            result.put(strings[189], args[++index]);
            if (!altFlag)
                return index;
        }
        System.out.println(CollectionUtil.format(strings[53], new Object[] { args[index] }));
        return index;
    }

    private static int parseNameOption(String[] args, Map<String, String> result,
                                 int index) {
        final boolean mainFlag;
        mainFlag = DebugFlags2.mainFlag();
        // The next argument is stored under strings[8]; when none follows, a message naming the
        // option is printed.
        if (index < args.length - 1) {
            result.put(strings[8], args[++index]);
            if (mainFlag)
                return index;
        }
        System.out.println(CollectionUtil.format(strings[173], new Object[] { args[index] }));
        return index;
    }

    private static int parseProjectOption(String[] args,
                                          Map<String, String> result, int index) {
        final boolean altFlag;
        altFlag = DebugFlags2.altFlag();
        // Besides the path under PROJECT_KEY, a marker entry under strings[93] records that a
        // project was given; when no path follows, a message is printed.
        if (index < args.length - 1) {
            result.put(PROJECT_KEY, args[++index]);
            result.put(strings[93], strings[54]);
            if (!altFlag)
                return index;
        }
        System.out.println(
                CollectionUtil.format(strings[47], new Object[] { args[index] }));
        return index;
    }

    private static int parseRemainingArgs(String[] args, Map<String, String> result,
                                   int index) {
        // Scans the whole argument array from the start, ignoring index, and returns index
        // unchanged, so the caller's loop goes on parsing normally. The collected values become
        // the complete list of DefaultSource's extra paths.
        result.put(strings[134], strings[68]);

        List parsedValues = new ArrayList<>();
        String currentKey = null;
        boolean mainFlag = DebugFlags2.mainFlag();
        /* Collect the values that follow a matching key */
        for (String arg : args) {
            if (arg.startsWith("") || arg.equals(strings[116])) {
                currentKey = arg;
                if (mainFlag)
                    continue;
            }
            // Values are collected only while the current key contains the same text as
            // VERBOSE_KEY, and each one is converted through PathUtils.toPath.
            if (currentKey != null && currentKey.contains(strings[57]))
                parsedValues.add(PathUtils.toPath(arg, new String[0]));
        }
        DefaultSource.setExtraPaths(parsedValues);
        return index;
    }

    /**
     * Forwards to the onCreated hook of the most recently constructed launcher; the default hook
     * does nothing and exists for subclasses.
     */
    public static void notifyCreated(AppContext3 ctx) {
        instance.onCreated(ctx);
    }

    protected void onCreated(AppContext3 ctx) {
    }

    public static void shutdown() {
        // getCache creates the cache if no earlier call did, so close always has an instance; the
        // ready message is logged only when a launcher exists.
        getCache().close();
        if (instance != null) {
            instance.logReady();
        }
    }

    protected void logReady() {
        Log.logger.info(strings[95]);
    }

    /**
     * The result names the log that initHome initializes; subclasses can override it.
     */
    protected String getAppName() {
        return strings[128];
    }

    protected void initHome() {
        // The home folder is an environment variable's value followed by two fixed segments. If
        // the folder cannot be created, logging is never initialized, and run's error path handles
        // a null logger.
        Path userHome = Paths.get(System.getenv(strings[143]), strings[136], strings[129]);
        File userHomeDir = userHome.toFile();
        if (!userHomeDir.exists() && !userHomeDir.mkdirs()) {
            System.err.println(strings[135] + userHomeDir);
            return;
        }

        final Path log = Log.init(userHome, getAppName(), Level.DEBUG);
        DiagnosticReport.logSystemInfo(null);
        // A null result from Log.init is reported on stderr only; startup continues.
        if (log == null)
            System.err.println(strings[131]);
    }

}
