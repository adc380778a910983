package unnamed;

import geometry.Point32;

import java.io.File;
import java.nio.file.Path;

/**
 * An octree node that takes points: it keeps up to its owner's batch size and hands the others to the child
 * of their octant. Its id is its path read as octal digits after a leading 1. Points written out of memory go to
 * its output file.
 */
public class Source extends PointCloudOctreeNode {
    /** Deepest level a point is handed down to. */
    public static final int MAX_DEPTH = 20;

    private final Material2 owner;
    private Path outputFile;

    public Source(Material2 owner, Metadata bounds) {
        this.owner = owner;
        this.bounds = bounds;
    }

    /** A root without an owner or a cube yet. */
    public static Source createDefault() {
        return new Source(null, null);
    }

    public void setOutputFile(Path outputFile) {
        this.outputFile = outputFile;
    }

    public File getFile() {
        // Without an output file the file is named by the key, relative to the working folder.
        return outputFile == null ? new File(getKey()) : outputFile.toFile();
    }

    public long getId() {
        long id = 1;
        for (char digit : key.toCharArray()) {
            // Key "35" gives 1*8+3 = 11, then 11*8+5 = 93; the root's empty key gives 1. The
            // leading 1 keeps "0" (8) apart from "" (1). At depth 20 the id takes 61 bits, within
            // a long.
            id = id * 8 + (digit - '0');
        }
        return id;
    }

    /** The node that takes the point: this one while it has room, else the child of the point's octant. */
    public Source locate(double x, double y, double z) {
        // The node returned has already counted the point; a node at MAX_DEPTH takes every point
        // past the batch size. Needs an owner.
        if (pointCount < owner.batchSize || depth >= MAX_DEPTH) {
            pointCount++;
            return this;
        }
        Point32 c = bounds.getPosition();
        // Bit 0 is x, bit 1 y, bit 2 z; a point on a centre plane goes to the upper half.
        int octant = (x >= c.x ? 1 : 0) | (y >= c.y ? 2 : 0) | (z >= c.z ? 4 : 0);
        Source child = childAt(octant);
        return child.locate(x, y, z);
    }

    /** The child of the given octant, made when missing. */
    public Source childAt(int octant) {
        // Every child must be a Source.
        Source child = (Source) children[octant];
        if (child == null) {
            Point32 c = bounds.getPosition();
            Metadata box = new Metadata();
            // A clear bit takes the lower half of that axis, a set bit the upper.
            box.lower.set((octant & 1) == 0 ? bounds.lower.x : c.x, (octant & 2) == 0 ? bounds.lower.y : c.y,
                    (octant & 4) == 0 ? bounds.lower.z : c.z);
            box.upper.set((octant & 1) == 0 ? c.x : bounds.upper.x, (octant & 2) == 0 ? c.y : bounds.upper.y,
                    (octant & 4) == 0 ? c.z : bounds.upper.z);
            child = owner.createSource(box);
            child.depth = depth + 1;
            // Appending the octant digit keeps getId's octal reading true.
            child.key = key + octant;
            child.bytesPerPoint = bytesPerPoint;
            children[octant] = child;
        }
        return child;
    }

    /** The points the shapes of the tree's model are fitted to, or null. */
    public ShapeSource getShape() {
        return owner == null ? null : owner.getShape();
    }
}
