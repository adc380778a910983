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
        // False both for a missing path and for a path that is not a folder.
        return Files.isDirectory(path);
    }

    /** Removes what the project folder stores of the given type under the key. */
    public static boolean clear(Path project, Class<?> type, String key) {
        try {
            // The file name is key + "." + the type's simple name in lower case. Example: key "a"
            // with Material2 gives "a.material2". This must match find. A missing file gives
            // false, and a failure is logged and also gives false.
            return Files.deleteIfExists(project.resolve(key + "." + type.getSimpleName().toLowerCase()));
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** The file the project folder stores of the given type under the key, or null when there is none. */
    public static Path find(Path project, Class<?> type, String key) {
        Path file = project.resolve(key + "." + type.getSimpleName().toLowerCase());
        // Files.exists is false also when existence can't be determined, which then reads as no
        // file.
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

    /** The transform from the project's coordinates into the scene, or back; the project's coordinates are the scene's. */
    public geometry.Matrix42 getRenderMatrix(boolean inverse) {
        // The identity transform is returned whether inverse is set or not.
        return AngleMath.newTransform();
    }

    /** The document of the project. */
    public Document2 getProject() {
        return Document2.getInstance();
    }

    /** The scene point of the project's coordinates. */
    public geometry.Point3 toPoint(double x, double y, double z, boolean exact) {
        // The coordinates are narrowed to float, so large values lose precision.
        return new geometry.Point3((float) x, (float) y, (float) z);
    }

    /** The project's folder, as text. */
    public String getWorkDirectory() {
        return path.toString();
    }

    private final LayerList layers = new LayerList();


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

    /** The root row of the project's models and items. */
    public Document3 items() {
        // The context is attached on first access. A context already set on the root is kept.
        if (root.getContext() == null) {
            root.setContext(this);
        }
        return root;
    }

    /** The layers of the project's models. */
    public LayerList getLayers() {
        return layers;
    }

    private final java.util.Map<Long, Object> items = new java.util.HashMap<>();
    private long selectedId = -1;

    /** The item of the id, or null. */
    public Object getItem(long id) {
        return items.get(id);
    }

    /** The id of the selected item, -1 when none is. */
    public long getSelectedId() {
        return selectedId;
    }

    /** Adds the item to the project and selects it. */
    public void select(Object item) {
        // The id is the number of items before this one, so ids run 0, 1, 2 as items are added.
        // Example: after three calls the selected id is 2.
        selectedId = items.size();
        items.put(selectedId, item);
    }

    /** The names of the project's sources of the axis: the axis it is closest to, signed when asked. */
    public java.util.List<String> findNames(geometry.Vector3 axis, boolean signed) {
        double[] c = { axis.x, axis.y, axis.z };
        int k = 0;
        // The axis with the largest absolute component wins. On a tie, the earlier axis wins.
        for (int i = 1; i < 3; i++)
            if (Math.abs(c[i]) > Math.abs(c[k]))
                k = i;
        // Example: (0.2, -0.9, 0.1) signed gives "-y". A zero vector gives "+x" or "x", since 0 is
        // not below 0.
        String name = (signed ? (c[k] < 0 ? "-" : "+") : "") + "xyz".charAt(k);
        return java.util.List.of(name);
    }

    /** The sources of the project's models, found by name. */
    public LayerList getSources() {
        return layers;
    }

    /** The library of the project's models. */
    public LayerList getLibrary() {
        return layers;
    }

    /** The point-cloud model of the selected item, or null. */
    public Material2 getMesh() {
        // With nothing selected (-1), no item is found and the result is null.
        return getItem(selectedId) instanceof ShapeSource model ? model.getMesh() : null;
    }

    /** The folder files of the project are chosen in first. */
    public Path getLastDirectory() {
        return path;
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
            // Inverted so that the scene point is taken into the system's coordinates.
            geometry.Matrix42 inverse = new geometry.Matrix42(system.getTransform());
            inverse.invert();
            inverse.transform(p);
        }
        return p;
    }

    private final RecordEntity record = new RecordEntity();

    /** The survey record of the project. */
    public RecordEntity getRecord() {
        return record;
    }

    /** The name a file saved from the project gets unless the user gives another: the project folder's name. */
    public String getDefaultFileName() {
        // A root path such as "/" has no file name, so the whole path is used for it.
        return path.getFileName() == null ? path.toString() : path.getFileName().toString();
    }

    private ItemGuard itemGuard;

    /** The item that holds the project's documents while they are worked on. */
    public ItemGuard getItemGuard() {
        // Built on first use, and named after the folder at that time.
        if (itemGuard == null)
            itemGuard = new ItemGuard(0, getDefaultFileName());
        return itemGuard;
    }

    /** The folder the project keeps its data in: its own folder. */
    public Path getDataDir() {
        return path;
    }

    /** The author of the project's reports: the user running the program. */
    public String getAuthorName() {
        return System.getProperty("user.name");
    }

    /** The title of the author of the project's reports; a project folder gives none. */
    public String getAuthorTitle() {
        return "";
    }

    /** The project's title: its name. */
    public String getTitle() {
        return getLabel();
    }

    /** The values shared by every project; none in normal use. */
    public static String[] getValues() {
        // Gives null, not an empty array, so callers must check for null.
        return null;
    }

    /** The date of the project, the last change of its folder (now when it has none), in the given format. */
    public String formatDate(java.text.SimpleDateFormat format) {
        // Now is the fallback when the folder's last change can't be read. Only the message is
        // logged.
        long time = System.currentTimeMillis();
        try {
            time = Files.getLastModifiedTime(path).toMillis();
        } catch (IOException e) {
            Log.logger.warn(e.getMessage());
        }
        return format.format(new java.util.Date(time));
    }

    private AccountUtils manager;

    /** The path the project is known by: its folder. */
    public Path getFilePath() {
        return path;
    }

    /** The pages of the project, kept under its folder. */
    public AccountUtils getManager() {
        if (manager == null) {
            // Built once on first use and then kept.
            manager = new AccountUtils(new EntityContext(path));
        }
        return manager;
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

    /** Takes the point from the project's coordinates into the scene's, or back when {@code inverse}. */
    public void toWorld(geometry.Point32 p, boolean inverse) {
        getRenderMatrix(inverse).transform(p);
    }
}
