package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.Consumer;

/** A point-cloud model of a project, read from the folder of a converted point cloud. */
public class PointCloudModel implements ShapeSource {

    private final DataSource<Material2> source;
    /**
     * Volatile, so a mesh set by load is seen by readers on other threads.
     */
    private volatile Material2 mesh;

    public PointCloudModel(AppContext6 owner, Path folder, String name, String label, boolean writable) {
        this.source = new DataSource<>(new Config(), folder, writable);
        this.owner = owner;
    }

    public DataSource<Material2> getSource() {
        return source;
    }

    @Override
    public boolean isReady() {
        return mesh != null;
    }

    @Override
    public Material2 getMesh() {
        return mesh;
    }

    /** Reads the tree of the point cloud. */
    @Override
    public void load(Consumer<Float> onProgress) {
        if (onProgress != null) onProgress.accept(0f);
        Dataset<SceneConverter> dataset = new Dataset<>(SceneConverter.class, source.getFile());
        try {
            // A read error ends the load with no mesh and progress left at 0.
            dataset.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The mesh is set before the dataset; until then readSamples reads nothing.
        mesh = dataset.getMaterial();
        mesh.setModel(this);
        this.dataset = dataset;
        if (onProgress != null) onProgress.accept(1f);
    }

    @Override
    public void dispose() {
        if (mesh != null) mesh.release();
        mesh = null;
    }

    private final AppContext6 owner;
    private Dataset<SceneConverter> dataset;

    /** The frame of the model in its project: its bounds and cells; null until it is loaded. */
    public AppContext5 getFrame() {
        return mesh == null ? null : new AppContext5(owner, mesh);
    }

    /** Reads the samples of the node from the model's data file into the node, in the records of a default conversion. */
    private void readSamples(PointCloudOctreeNode node) {
        // A node holding its full size is not read again; a partly filled one is cleared and
        // refilled, not added to.
        if (dataset == null || node.samples.size() >= node.getSize()) {
            return;
        }
        try {
            java.nio.ByteBuffer records = java.nio.ByteBuffer.wrap(dataset.readRecords(node));
            node.samples.clear();
            int stride = dataset.getStride();
            octree.PointFormat format = PipelineSettings.createDefault().hashFunction;
            // The position jumps to the next record whatever format.read consumed, keeping records
            // aligned; a stride of 0 or a tail shorter than a record reads nothing.
            while (stride > 0 && records.remaining() >= stride) {
                int next = records.position() + stride;
                node.samples.add(format.read(records, new Sample()));
                records.position(next);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Collects the samples of the nodes from the minimum to the maximum depth that every shell keeps and the filter
     * accepts, made into points by the factory, at most {@code limit}; {@code append} keeps the points the list holds,
     * only every {@code stride}-th sample is taken (all for 0 or 1) and the first {@code skip} are left out. The points
     * are in the frame's coordinates when one is given. Returns the number of points added.
     */
    public int evaluate(java.util.List<filter.Shell> shells, java.util.function.Predicate<Sample> filter,
            java.util.List<? super SamplePoint> out, int limit, boolean append, int stride, Frame2 frame, int skip,
            java.util.function.Function<Sample, ? extends SamplePoint> factory, PanelModel progress, int minDepth,
            int maxDepth) {
        // The list is cleared even when no mesh is loaded.
        if (!append) {
            out.clear();
        }
        if (mesh == null) {
            return 0;
        }
        // One-element arrays let the lambda change the counts.
        int[] seen = new int[1];
        int[] added = new int[1];
        mesh.getRoot().traverse(Strategy.BREADTH_FIRST, node -> {
            // Nodes deeper than maxDepth, and all nodes once the limit is met, take no samples;
            // those above minDepth are passed through.
            if (node.getDepth() > maxDepth || added[0] >= limit) {
                return false;
            }
            if (node.getDepth() < minDepth) {
                return true;
            }
            readSamples(node);
            for (Sample sample : node) {
                if (added[0] >= limit) {
                    break;
                }
                if (!keeps(shells, sample) || (filter != null && !filter.test(sample))) {
                    continue;
                }
                // Only samples past the shells and filter are counted, so skip and stride apply to
                // those: skip 2, stride 3 take indices 2, 5, 8.
                int index = seen[0]++;
                if (index < skip || (stride > 1 && (index - skip) % stride != 0)) {
                    continue;
                }
                Sample taken = sample;
                if (frame != null) {
                    // The copy is transformed, so the node's sample stays in model coordinates.
                    org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(sample.x, sample.y, sample.z);
                    frame.transform(p);
                    taken = new Sample(p.x, p.y, p.z, sample.color, sample.index);
                }
                out.add(factory.apply(taken));
                added[0]++;
            }
            // Progress is the share of the limit filled; Math.max keeps a limit of 0 from dividing
            // by zero.
            PanelModel.setProgress(progress, Math.min(1.0, added[0] / (double) Math.max(1, limit)));
            return true;
        });
        return added[0];
    }

    private static boolean keeps(java.util.List<filter.Shell> shells, Sample sample) {
        if (shells != null) {
            for (filter.Shell shell : shells) {
                if (!shell.keeps(sample)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the samples that the shells keep and whose quality passes into the file in the format (XYZ: one point a
     * line; PTS: the count, then the points with intensity and colour), in the account's coordinates; {@code append}
     * adds them to what the file holds, and only every {@code stride}-th sample is taken (all for 0 or 1). The result
     * holds the number of points ({@code count}) and their box ({@code bounds}); null when the format can't be written,
     * the task was stopped or the file could not be written.
     */
    public PropertyBag exportPoints(java.util.List<filter.Shell> shells, boolean append, int stride, Path file,
            BackgroundTask task, Account2 source, quality.PointQuality quality, ExportOptions format) {
        // Other formats are refused before any sample is read.
        if (format != ExportOptions.XYZ && format != ExportOptions.PTS) {
            return null;
        }
        java.util.List<SamplePoint> points = new java.util.ArrayList<>();
        Frame2 frame = source != null ? source.getFrame(true) : null;
        // Every point is collected in memory before writing: no limit, depths 0 to the deepest.
        evaluate(shells, sample -> quality == null || quality.accepts(sample.getCode()), points, Integer.MAX_VALUE, false,
                stride, frame, 0, SamplePoint::new, task != null ? task.getPanel() : null, 0, Integer.MAX_VALUE);
        // A stop during collection returns before the file is touched.
        if (task != null && task.isStopRequested()) {
            return null;
        }
        Metadata bounds = new Metadata();
        StringBuilder text = new StringBuilder();
        if (format == ExportOptions.PTS) {
            // The PTS count is known only after collecting, so it comes first here.
            text.append(points.size()).append('\n');
        }
        for (SamplePoint point : points) {
            geometry.Point32 p = point.getPoint();
            bounds.add(p.x, p.y, p.z);
            text.append(p.x).append(' ').append(p.y).append(' ').append(p.z);
            if (format == ExportOptions.PTS) {
                int c = point.getColor();
                // Four bytes, top first; >>> keeps the top one unsigned: 0x80FF4020 writes 128 255
                // 64 32.
                text.append(' ').append(c >>> 24).append(' ').append(c >> 16 & 0xff).append(' ').append(c >> 8 & 0xff)
                        .append(' ').append(c & 0xff);
            }
            text.append('\n');
        }
        try {
            if (append) {
                // CREATE with APPEND makes a missing file; otherwise writeString creates or
                // truncates it.
                java.nio.file.Files.writeString(file, text, java.nio.file.StandardOpenOption.CREATE,
                        java.nio.file.StandardOpenOption.APPEND);
            } else {
                java.nio.file.Files.writeString(file, text);
            }
        } catch (IOException e) {
            // Write errors are logged and give null, while read errors throw.
            Log.logger.error(file + ": " + e);
            return null;
        }
        PropertyBag result = new PropertyBag();
        // Count and bounds cover only the points written now, not those already in an appended
        // file.
        result.put("count", points.size());
        result.put("bounds", bounds);
        return result;
    }

    /** The project of the model. */
    public AppContext6 getOwner() {
        return owner;
    }
}
