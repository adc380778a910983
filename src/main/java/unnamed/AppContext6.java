package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Where a project comes from: its folder. */
public class AppContext6 {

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

    private Material2 material;
    private geometry.Matrix42 transform;
    private final ItemChanges changes = new ItemChanges();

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

    /** Tells the listeners about the changes of the project's items. */
    public ItemChanges changes() {
        return changes;
    }

    private final Document3 root = new Document3("");
    private final LayerList layers = new LayerList();

    /** The root row of the project's models and items. */
    public Document3 items() {
        if (root.getContext() == null) {
            root.setContext(this);
        }
        return root;
    }

    /** The layers of the project's models. */
    public LayerList getLayers() {
        return layers;
    }

    /** The models of the project: its root row. */
    public Document3 getModels() {
        return items();
    }

    /** The scene of the project: its root row. */
    public Document3 getScene() {
        return items();
    }

    /** The project's folder, as text. */
    public String getDirectory() {
        return path.toString();
    }
}
