package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.UUID;

/** A project on disk: its folder, its id and its security. */
public class Account implements ProjectInfo, AccountInfo {

    /** The key under which a project is stored. */
    public static final String KEY = "account";

    private final Path directory;
    private final UUID id;
    private ProjectSecurity security;
    private boolean protectedProject;
    private boolean encrypted;
    private PropertyBag settings = new PropertyBag();

    private final java.util.Properties details = new java.util.Properties();

    public Account(Path directory) {
        // The path is made absolute and normalized before the id is made, so one folder reached by
        // different paths gets the same name-based UUID every run.
        this.directory = directory.toAbsolutePath().normalize();
        this.id = UUID.nameUUIDFromBytes(this.directory.toString().getBytes());
        Path file = this.directory.resolve(KEY + ".properties");
        // Without the file the details stay empty. A read error is logged, and the account opens
        // with whatever was read before it.
        if (Files.isRegularFile(file))
            try (java.io.Reader reader = Files.newBufferedReader(file)) {
                details.load(reader);
            } catch (IOException e) {
                Log.logger.error(Log.stackTrace(e));
            }
    }

    /** A detail of the account as stored in its properties file, or empty. */
    private String detail(String key) {
        // A missing key gives an empty string, never null, so the getters below never give null.
        return details.getProperty(key, "");
    }

    public String getNumber() {
        return detail("number");
    }

    public String getOwnerName() {
        return detail("owner");
    }

    public String getLevel() {
        return detail("level");
    }

    public String getEmail() {
        return detail("email");
    }

    public String getRegion() {
        return detail("region");
    }

    public String getStatus() {
        return detail("status");
    }

    public String getType() {
        return detail("type");
    }

    public String getCreatedAt() {
        return detail("created");
    }

    public String getNote() {
        return detail("note");
    }

    public String getCount() {
        return detail("count");
    }

    /** Opens the project in the folder; {@code create} makes the folder when missing. */
    public static Account open(Path directory, boolean create) throws IOException {
        // The folder is made only when it does not exist. A regular file at that path makes
        // createDirectories fail with an IOException.
        if (!Files.isDirectory(directory)) {
            if (!create)
                throw new NoSuchFileException(directory.toString());
            Files.createDirectories(directory);
        }
        return new Account(directory);
    }

    @Override
    public String getName() {
        // A root path has no file name, so the whole path string serves as the name.
        return directory.getFileName() == null ? directory.toString() : directory.getFileName().toString();
    }

    @Override
    public Path getDirectory() {
        return directory;
    }

    public UUID getId() {
        return id;
    }

    public ProjectSecurity getSecurity() {
        return security;
    }

    public void setSecurity(ProjectSecurity security) {
        this.security = security;
    }

    public boolean isProtected() {
        return protectedProject;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /** Takes over the settings of the instance the project is bound to. */
    public void applySettings(PropertyBag instanceSettings) {
        // A null bag leaves the settings as they are.
        if (instanceSettings != null)
            settings.putAll(instanceSettings);
    }

    public PropertyBag getSettings() {
        return settings;
    }

    /** Whether the project's folder exists. */
    public boolean hasPath() {
        return Files.isDirectory(directory);
    }

    public Path getPath() {
        return directory;
    }

    public String getProductId() {
        return detail("productId");
    }

    public String getSerial() {
        return detail("serial");
    }

    public String getHardwareId() {
        return detail("hardwareId");
    }

    public String getClientName() {
        return detail("client");
    }

    /** The instance the project belongs to. */
    public String getInstanceName() {
        return detail("instance");
    }

    public String getProjectName() {
        return getName();
    }

    public String getLicenseNumber() {
        return detail("licenseNumber");
    }

    /** The licence file of the project, or null when it names none. */
    public Path getLicensePath() {
        String file = detail("licenseFile");
        // A relative name is taken from the project folder. An absolute one stays as it is under
        // Path.resolve.
        return file.isEmpty() ? null : directory.resolve(file);
    }

    public String getUserId() {
        return detail("userId");
    }

    public String getUserName() {
        return detail("userName");
    }

    public String getUserNumber() {
        return detail("userNumber");
    }

    public String getPlan() {
        return detail("plan");
    }

    /** The account's state; {@code full} adds the note. */
    public String getStatusText(boolean full) {
        // Status "active" with note "paid" gives "active paid" when full. An empty note gives just
        // the status.
        return full && !getNote().isEmpty() ? getStatus() + " " + getNote() : getStatus();
    }

    public String getServerName() {
        return detail("server");
    }

    public String getClientVersion() {
        return detail("clientVersion");
    }

    public String getSessionCount() {
        return detail("sessions");
    }

    public String getDeviceName() {
        return detail("deviceName");
    }

    public String getDeviceId() {
        return detail("deviceId");
    }

    /** The name of the file that marks a project folder. */
    public static final String MARKER = KEY + ".properties";

    /** The project of the folder, or of the folder of the given file; {@code create} makes the folder. */
    public static Account load(Path path, boolean create) {
        // A regular file stands for the folder it is in. On failure the error is logged and null
        // is returned, so callers must check.
        Path dir = Files.isRegularFile(path) ? path.getParent() : path;
        try {
            return open(dir, create);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** Writes the account's details into its properties file. */
    public void save() {
        // The properties file is overwritten in full. A write error is logged, not thrown.
        try (java.io.Writer writer = Files.newBufferedWriter(directory.resolve(MARKER))) {
            details.store(writer, null);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSubtitle() {
        return directory.toString();
    }

    /** Whether the account has the premium level: only the sign-in service grants it, and none is reached here. */
    public boolean isPremium() {
        return false;
    }

    /** The scene point in the coordinates of the account the work is done in (the entry's owner when one is given). */
    public static geometry.Point3 resolve(geometry.Point3 p, Account project, ListItem system) {
        // The argument order picks the direction. Point, project, entry goes from the scene into
        // account coordinates; point, entry, project goes back into the scene's.
        geometry.Point2 q = Account2.toLocal(new geometry.Point32(p.x, p.y, p.z), frameOf(system));
        return new geometry.Point3(q);
    }

    /** The point of the coordinates of the account the work is done in (the entry's owner when one is given) in the scene. */
    public static geometry.Point3 resolve(geometry.Point3 p, ListItem system, Account project) {
        geometry.Point32 q = Account2.toGlobal(p, frameOf(system));
        return new geometry.Point3(q.x, q.y, q.z);
    }

    /** The transform from the coordinates of the account the work is done in into the scene's, or back when {@code inverse}. */
    public static geometry.Matrix42 resolve(geometry.Point3 origin, AppContext6 project, boolean inverse) {
        // The app's current account frame is used. getFrame already gives the inverse when asked.
        return new geometry.Matrix42(AppContext4.getInstance().getAccount().getFrame(inverse));
    }

    private static Account2 frameOf(ListItem system) {
        // A missing entry, or an entry without an owner, falls back to the app's current account.
        return system != null && system.getOwner() != null ? system.getOwner() : AppContext4.getInstance().getAccount();
    }
}
