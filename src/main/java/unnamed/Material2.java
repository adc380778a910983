package unnamed;

import octree.PointFormat;

/**
 * A point-cloud model and its record formats.
 */
public class Material2 {
    /** Points a node keeps before it hands points to its children. */
    protected int batchSize;
    /** Record format of the points. */
    protected PointFormat hasher;
    protected UnitType unit;
    private Source root;

    public Material2(Source root) {
        this.root = root;
    }

    public PointCloudOctreeNode getRoot() {
        return root;
    }

    /** Starts the tree with a root of the given cube. */
    public void configure(Metadata bounds) {
        root = createSource(bounds);
        if (hasher != null) {
            root.bytesPerPoint = hasher.bytesPerPoint();
        }
    }

    /** The cube of the root, or when tight the box of the nodes that hold points. */
    public Metadata describe(boolean tight) {
        if (!tight) {
            return Metadata.of(root.getBounds());
        }
        Metadata box = new Metadata();
        root.traverse(Strategy.BREADTH_FIRST, node -> {
            if (node.getSize() > 0) {
                box.add(node.getBounds().lower.x, node.getBounds().lower.y, node.getBounds().lower.z);
                box.add(node.getBounds().upper.x, node.getBounds().upper.y, node.getBounds().upper.z);
            }
            return true;
        });
        return box;
    }

    public VertexLayout getDefaultLayout() {
        return hasher != null ? hasher.getLayout() : VertexLayouts.defaultLayout;
    }

    /** Drops the nodes of the tree. */
    public void release() {
        root = Source.createDefault();
    }

    /** A new node of the given cube. */
    public Source createSource(Metadata bounds) {
        return new Source(this, bounds);
    }

    /** The record formats of the given class for a point layout and codec. */
    public static <T extends PointFormat> T[] fromLayout(VertexLayout layout, int codec, Class<T> type) {
        try {
            @SuppressWarnings("unchecked")
            T[] formats = (T[]) java.lang.reflect.Array.newInstance(type, 1);
            formats[0] = type.getConstructor(VertexLayout.class, int.class).newInstance(layout, codec);
            return formats;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /** Whether the path is the folder of a converted point cloud: its tree file and its data file. */
    public static boolean canLoad(java.nio.file.Path folder) {
        return folder != null && java.nio.file.Files.isRegularFile(folder.resolve(DatasetFormat.FORMAT_POINT_CLOUD_DEFAULT.fileName()))
                && java.nio.file.Files.isRegularFile(folder.resolve(FormatType.OCTREE.getFileName()));
    }

    private Stage cache;

    /** The stage that shows the model. */
    public Stage getCache() {
        if (cache == null) {
            cache = new Stage(this, null, true, "");
        }
        return cache;
    }

    private PointCloudModel model;

    /** The model the tree was loaded for, or null. */
    public PointCloudModel getModel() {
        return model;
    }

    void setModel(PointCloudModel model) {
        this.model = model;
    }
}
