package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Where a project comes from: its folder. */
public class AppContext6 extends ItemKey {

    private final Path path;

    public AppContext6(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    /** The project's name: its folder's name. */
    public String getLabel() {
        return path.getFileName().toString();
    }

    /** Whether the project's folder is there. */
    public Boolean getState() {
        return Files.isDirectory(path);
    }

    /** Removes what the project folder stores of the given type under the key. */
    public static boolean clear(Path project, Class<?> type, String key) {
        try {
            return Files.deleteIfExists(project.resolve(key + "." + type.getSimpleName().toLowerCase()));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The file the project folder stores of the given type under the key, or null when there is none. */
    public static Path find(Path project, Class<?> type, String key) {
        Path file = project.resolve(key + "." + type.getSimpleName().toLowerCase());
        return Files.exists(file) ? file : null;
    }

    private ItemHandler itemHandler;

    /** What takes the items read into the project instead of its documents, or null. */
    public ItemHandler getItemHandler() {
        return itemHandler;
    }

    public void setItemHandler(ItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    /** The document of the project. */
    public Document2 getProject() {
        return Document2.getInstance();
    }

    /** The scene point of the project's coordinates. */
    public geometry.Point3 toPoint(double x, double y, double z, boolean exact) {
        return new geometry.Point3((float) x, (float) y, (float) z);
    }

    private ListItem defaultItem;

    /** The coordinate system the project's models are given in, or null when it names none. */
    public ListItem getDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(ListItem defaultItem) {
        this.defaultItem = defaultItem;
    }

    /** The scene point (x, y, z) in the coordinates of the system; a null system or one without a transform keeps it. */
    public geometry.Point32 convertPosition(double x, double y, double z, Selection2 system) {
        geometry.Point32 p = new geometry.Point32(x, y, z);
        if (system != null && system.getTransform() != null) {
            geometry.Matrix42 inverse = new geometry.Matrix42(system.getTransform());
            inverse.invert();
            inverse.transform(p);
        }
        return p;
    }

    private Material2 material;
    private geometry.Matrix42 transform;

    /** The project's point-cloud model, or null when it has none. */
    public Material2 getMaterial() {
        return material;
    }

    public void setMaterial(Material2 material) {
        this.material = material;
    }

    /** The transform from the project's coordinates into the scene's; null for the same coordinates. */
    public geometry.Matrix42 getTransform() {
        return transform;
    }

    public void setTransform(geometry.Matrix42 transform) {
        this.transform = transform;
    }

    private final RecordEntity record = new RecordEntity();

    /** The survey record of the project. */
    public RecordEntity getRecord() {
        return record;
    }

    /** The name a file saved from the project gets unless the user gives another: the project folder's name. */
    public String getDefaultFileName() {
        return path.getFileName() == null ? path.toString() : path.getFileName().toString();
    }

    private ItemGuard itemGuard;

    /** The item that holds the project's documents while they are worked on. */
    public ItemGuard getItemGuard() {
        if (itemGuard == null)
            itemGuard = new ItemGuard(0, getDefaultFileName());
        return itemGuard;
    }
}
