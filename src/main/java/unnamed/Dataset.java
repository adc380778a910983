/*
 * Loads a converted point cloud from a folder. load reads the tree file's key/value lines into
 * attributes, builds the bounding cube from "center" and "size", creates a new element through its
 * no-argument constructor, then reads the octree file's index to add each node's point count to
 * the element's tree and remember where its records lie. readRecords later reads those records
 * back from the same file, and writeTo streams them breadth first. Levels gathered with addLevel
 * are counted by finish and written back by save. The task from getTarget drops the loaded element
 * and index, after which isInMemory is true.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A converted point cloud in a folder: its tree file and data file are loaded into a tree of the element type.
 * A dataset made from another one (in memory: it has no tree of its own) takes that one's levels as chunk files.
 */
public class Dataset<T extends Material2> {
    /**
     * load creates instances with getDeclaredConstructor().newInstance(), so this type needs a
     * reachable no-argument constructor or load throws IOException.
     */
    public final Class<T> elementType;
    /** The cube of the points. */
    public Metadata metadata;
    public int levelCount;
    public int currentLevel;
    private final Path directory;
    private final DatasetFormat format;
    private T material;
    private final HeaderFields attributes = new HeaderFields();
    private VertexLayout layout;
    private int stride;
    /**
     * Node id to {offset after dataStart, length in bytes}; filled by load and read by
     * readRecords.
     */
    private final Map<Long, long[]> entries = new HashMap<>();
    private long dataStart;
    private final List<Level> levels = new ArrayList<>();
    private float progress;

    /** A level of the tree and its number of points. */
    public record Level(int depth, long pointCount) {
    }

    public Dataset(Class<T> elementType, Path directory) {
        this(elementType, null, DatasetFormat.FORMAT_POINT_CLOUD_DEFAULT, directory, null);
    }

    public Dataset(Class<T> elementType, T material, DatasetFormat format, Path directory, Dataset<T> input) {
        this.elementType = elementType;
        this.material = material;
        this.format = format;
        this.directory = directory;
        // A derived dataset takes only the input's stride; attributes and layout come later
        // through inherit.
        if (input != null) {
            this.stride = input.stride;
        }
    }

    /** Name of the chunk file of a level. */
    static String chunkFileName(int level) {
        return "level" + level + ".bin";
    }

    public Path getDirectory() {
        return directory;
    }

    public T getMaterial() {
        return material;
    }

    public HeaderFields getAttributes() {
        return attributes;
    }

    public VertexLayout getLayout() {
        return layout;
    }

    public int getStride() {
        return stride;
    }

    public void inherit(HeaderFields fields) {
        attributes.putAll(fields);
    }

    public void inherit(VertexLayout layout) {
        this.layout = layout;
    }

    public void applyLayout(VertexLayout current, VertexLayout wanted, LayoutMode mode) {
        layout = wanted != null ? wanted : current;
        // The layout's stride is used only when none is set yet, so a stride from the input or
        // from load wins.
        if (layout != null && stride == 0) {
            stride = layout.getStride();
        }
    }

    public void open() {
        PathUtil.ensureDirectory(directory, true);
    }

    public void init() throws IOException {
        load();
    }

    /** Reads the tree file and the header of the data file and builds the tree of nodes. */
    public void load() throws IOException {
        // Lines are split at the first space, and lines without one are skipped. A repeated key
        // keeps its last value, so the "level 3 100" lines that save writes come back as key
        // "level" with value "3 100".
        for (String line : Files.readAllLines(directory.resolve(format.fileName()), StandardCharsets.UTF_8)) {
            String[] field = line.split(" ", 2);
            if (field.length == 2) {
                attributes.put(field[0], field[1]);
            }
        }
        // A missing "stride" gives 0, and then every node's count at the end of load stays 0.
        stride = Integer.parseInt(String.valueOf(attributes.getOrDefault("stride", "0")));
        String[] centre = String.valueOf(attributes.get("center")).split(" ");
        // With center "0 0 0" and size "10", half is 5 and the cube spans (-5,-5,-5) to (5,5,5). A
        // missing key parses the text "null" and throws NumberFormatException.
        double half = Double.parseDouble(String.valueOf(attributes.get("size"))) / 2;
        Metadata cube = new Metadata();
        cube.add(Double.parseDouble(centre[0]) - half, Double.parseDouble(centre[1]) - half,
                Double.parseDouble(centre[2]) - half);
        cube.add(Double.parseDouble(centre[0]) + half, Double.parseDouble(centre[1]) + half,
                Double.parseDouble(centre[2]) + half);
        metadata = Metadata.of(cube);
        try {
            material = elementType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException(elementType.getName(), e);
        }
        material.configure(cube);
        Source root = material.getRoot();
        root.bytesPerPoint = stride;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(
                directory.resolve(FormatType.OCTREE.getFileName()).toFile())))) {
            in.readInt();
            int count = in.readInt();
            in.readLong();
            in.readLong();
            // The header is an int, the count and two longs, 24 bytes, and each index entry is a
            // long and two ints, 16 bytes; with 3 entries the data starts at byte 72.
            dataStart = 24L + 16L * count;
            for (int i = 0; i < count; i++) {
                long id = in.readLong();
                long offset = in.readInt();
                long length = in.readInt();
                entries.put(id, new long[] {offset, length});
                Source node = root;
                // The id is read in octal, its leading digit is dropped and each later digit picks
                // child 0 to 7: id 107 is "153", so child 5, then its child 3.
                String path = Long.toOctalString(id).substring(1);
                for (char digit : path.toCharArray()) {
                    node = node.childAt(digit - '0');
                }
                // Whole records only: length 100 with stride 15 adds 6. A repeated id adds to the
                // same node.
                node.pointCount += stride == 0 ? 0 : length / stride;
            }
        }
    }

    /** The records of a node kept in the data file. */
    public byte[] readRecords(PointCloudOctreeNode node) throws IOException {
        long[] entry = entries.get(((Source) node).getId());
        // Nodes with no index entry, including every node after getTarget has run, give an empty
        // array.
        if (entry == null) {
            return new byte[0];
        }
        byte[] data = new byte[(int) entry[1]];
        try (RandomAccessFile file = new RandomAccessFile(directory.resolve(FormatType.OCTREE.getFileName()).toFile(),
                "r")) {
            // The file is opened again for each node.
            file.seek(dataStart + entry[0]);
            file.readFully(data);
        }
        return data;
    }

    public boolean isInMemory() {
        return material == null;
    }

    public void refresh() {
        levels.clear();
        currentLevel = 0;
        levelCount = 0;
    }

    public boolean hasLevels() {
        // Tracks currentLevel, not the added levels; refresh sets it back to 0.
        return currentLevel > 0;
    }

    public Level levelFor(int depth) {
        for (Level level : levels) {
            if (level.depth() == depth) {
                return level;
            }
        }
        // An unknown depth gives a level of zero points instead of null.
        return new Level(depth, 0);
    }

    void addLevel(int depth, long pointCount) {
        levels.add(new Level(depth, pointCount));
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void finish() {
        levelCount = levels.size();
        progress = 100f;
    }

    /** Writes the tree file: the fields, then one line per level with its number of points. */
    public void save() throws IOException {
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(directory.resolve(format.fileName()),
                StandardCharsets.UTF_8))) {
            for (Map.Entry<String, Object> field : attributes.entrySet()) {
                writer.println(field.getKey() + " " + field.getValue());
            }
            for (Level level : levels) {
                writer.println("level " + level.depth() + " " + level.pointCount());
            }
        }
    }

    /** Writes the records of all nodes, root first. */
    public void writeTo(OutputStream out, Consumer<Float> progress) throws IOException {
        // At least 1, so an empty tree does not divide by zero below.
        long total = Math.max(1, material.getRoot().getPointCount());
        long[] written = {0};
        // The visitor cannot throw a checked exception, so it stores the error, returns false, and
        // the error is thrown once the stream is closed.
        IOException[] error = {null};
        // Closing the buffered stream also closes the caller's stream.
        try (OutputStream buffered = new BufferedOutputStream(out)) {
            material.getRoot().traverse(Strategy.BREADTH_FIRST, node -> {
                try {
                    buffered.write(readRecords(node));
                } catch (IOException e) {
                    error[0] = e;
                    return false;
                }
                written[0] += node.getSize();
                // The fraction of the root's point count, so 250 of 1000 written gives 0.25.
                progress.accept((float) written[0] / total);
                return true;
            });
        }
        if (error[0] != null) {
            throw error[0];
        }
    }

    /** Releases the loaded tree. */
    public Runnable getTarget() {
        return () -> {
            material = null;
            entries.clear();
        };
    }
}
