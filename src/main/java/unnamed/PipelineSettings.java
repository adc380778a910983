/*
 * Mutable bundle of public fields that configures a point-processing run, mostly filled by
 * createDefault, plus a map that turns keyword prefixes into indices with a fallback. Field
 * initializers give one set of defaults and createDefault overrides many of them. setSource keeps
 * hashFunction derived from source. The instance default for outputPath comes from a name decoded
 * in a static block.
 */
package unnamed;

import octree.OctreeDefaults;
import octree.PointFormat;
import octree.PointFormats;

import geometry.Angles2;
import quality.PointQuality;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Settings for a pipeline run. */
public class PipelineSettings {


    /**
     * Same value as createDefault's voxelSize, but createDefault uses its own literal, so changing
     * this does not change that default.
     */
    public static final float distanceThreshold = 0.003f;
    /**
     * Matches createDefault's resolution literal, which likewise does not read this constant.
     */
    public static final float minDistance = .001f;
    private static final int DEFAULT_CHUNK_SIZE = 2500;

    private static final String resourceName;

    // Decodes the resource name.
    static {
        // Each character is XORed with 116 ^ mask, where mask cycles through seven values; this
        // runs when the class loads, before any instance initializes outputPath.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 105;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (116 ^ mask));
        }
        resourceName = new String(chars).intern();
    }

    /** Index returned by lookupIndex when no keyword matches. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int index;





    /** Lowercase keyword prefixes mapped to indices. */
    private final Map<String, Integer> keywordIndex = new HashMap<>();
    public Metadata filter;
    /** Box of the points when known before the load. */
    public Metadata bounds;
    public double scale;

    /**
     * Keys are lowercased so lookups ignore case; a keyword that CollectionUtil.isEmpty reports as
     * empty is skipped and gives null, and otherwise the previous index for that key is returned.
     */
    public Integer putKeyword(String keyword, int index) {
        if(!CollectionUtil.isEmpty(keyword))
            return keywordIndex.put(keyword.toLowerCase(), index);
        return null;
    }

    /**
     * Returns the index of the first stored prefix that the lowercased keyword starts with;
     * HashMap order is unspecified, so with prefixes "ab" and "abc" either may win for "abcd".
     * Falls back to index.
     */
    public int lookupIndex(String keyword) {
        final String scaleHint = ShapeSource.getName();
        if(!CollectionUtil.isEmpty(keyword)) {
            for(Map.Entry<String, Integer> entry : keywordIndex.entrySet()) {
                if(keyword.toLowerCase().startsWith(entry.getKey()))
                    return entry.getValue();
            }
        }
        return index;
    }
    public PointQuality pointQuality = OctreeDefaults.octreeFilterPointQuality;
    public PointFormat pointFormat = PointFormats.defaultFormat;
    public float voxelSize, resolution;
    public int depth, minPoints, maxDepth;
    public boolean useColor;
    public int threadCount;
    public int chunkSize = DEFAULT_CHUNK_SIZE;
    public Path tempPath;
    public int queueLimit = 500;
    public Predicate<Sample> pointPredicate = null;
    public int batchSize = 200;
    public boolean enabled = true;
    public PointFormat hashFunction = PointFormats.defaultFormat;



    /**
     * Only the instance default; createDefault sets it to null.
     */
    public Path outputPath = Paths.get(resourceName);
    public int mode;
    public String inputName;
    public List<ThreadState> sources;
    public String label;
    public Angles2 origin;
    public VertexLayout source;
    public short flags = 0;
    public UnitType unit = UnitType.UNDEFINED;

    public Date createdAt = null;

    public boolean verbose = true;

    public boolean strict = true;
    /**
     * 2147483648 is 2^31, one more than Integer.MAX_VALUE, which is why it needs a long.
     */
    public long maxMemory = 2147483648L;
    public long maxFileSize = 5242880L;
    public long maxDataSize = 2147483648L;
    public Consumer<String> logger = text -> {};

    /** Creates settings with default values. */
    public static PipelineSettings createDefault() {
        // Overrides several initializer defaults: queueLimit 500 to 200, batchSize 200 to 128, and
        // verbose and strict to false, and it nulls outputPath and tempPath.
        PipelineSettings s = new PipelineSettings();
        s.sources = null;
        s.outputPath = null;
        s.label = "";
        s.tempPath = null;
        s.origin = new Angles2(0.0, 0.0);
        s.scale = 0.0;
        s.voxelSize = 0.003f;
        s.resolution = 0.001f;
        s.depth = 4;
        s.minPoints = 2;
        s.maxDepth = 1;
        s.useColor = true;
        s.queueLimit = 200;
        s.batchSize = 128;
        s.enabled = true;
        // Leaves two processors free but never goes below 1; 8 cores give 6, and 2 cores give
        // max(1, 0) = 1.
        s.threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
        // Keeps only samples whose index is not -1.
        s.pointPredicate = sample -> sample.getIndex() != -1;
        s.pointFormat = PointFormats.defaultFormat;
        s.source = VertexLayouts.createLayout(true, 0, false, 4);
        String scaleHint = ShapeSource.getName();
        // Same derivation as setSource, so hashFunction matches the default source.
        s.hashFunction = Material2.fromLayout(s.source, 0, VertexLayouts.formatClass)[0];
        s.flags = 0;
        s.unit = UnitType.UNDEFINED;
        s.createdAt = new Date();
        s.verbose = false;
        s.strict = false;
        s.maxMemory = 2147483648L;
        if (scaleHint == null) {
            Marker.setMarkers(new Marker[3]);
        }
        return s;
    }

    /**
     * Set source through this method to keep hashFunction in step; assigning the public field
     * directly leaves hashFunction as it was.
     */
    public void setSource(VertexLayout source) {
        this.source = source;
        hashFunction = Material2.fromLayout(this.source, 0, VertexLayouts.formatClass)[0];
    }

}
