package unnamed;

import java.nio.file.Path;
import java.util.UUID;

/** One installed instance of the program in the tariff catalog: its name, root folder and settings. */
public class InstanceEntry {

    private final String name;
    private Path rootPath;
    private Path folderPath;
    private String category;
    private boolean enabled;
    /**
     * Made with the entry and never replaced.
     */
    private final PropertyBag settings = new PropertyBag();
    /**
     * Null until bind is called.
     */
    private UUID accountId;

    public InstanceEntry(String name, Path rootPath) {
        this.name = name;
        this.rootPath = rootPath;
    }

    public String getName() {
        return name;
    }

    public Path getRootPath() {
        return rootPath;
    }

    /** Binds the instance to the project of the given id. */
    public void bind(UUID accountId) {
        this.accountId = accountId;
    }

    public UUID getAccountId() {
        return accountId;
    }

    /** Notes when the instance was last used. */
    public void refresh() {
        // Stored under "lastUsed" as milliseconds since the epoch.
        settings.put("lastUsed", System.currentTimeMillis());
    }

    public PropertyBag getSettings() {
        return settings;
    }

    /** The instance's folder. */
    public Path getFolderPath() {
        // Falls back to the root path while no folder is set, so setFolderPath(null) restores
        // that.
        return folderPath != null ? folderPath : rootPath;
    }

    public void setFolderPath(Path folderPath) {
        this.folderPath = folderPath;
    }

    public void setRootPath(Path rootPath) {
        this.rootPath = rootPath;
    }

    public String getTitle() {
        return name;
    }

    public String getSubtitle() {
        // String.valueOf gives "null" while no root path is set.
        return String.valueOf(rootPath);
    }

    /** The folder text the user chose for the instance's data. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** Whether the instance keeps its data in the default folder. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return String.valueOf(rootPath);
    }
}
