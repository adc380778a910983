package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/**
 * A node of a point-cloud octree: its cube, its depth, its path from the root (one digit per octant) and the
 * points it holds.
 */
public class PointCloudOctreeNode implements Iterable<Sample> {
    protected Metadata bounds;
    protected int depth;
    /**
     * Empty at the root; each level below adds one digit for its octant.
     */
    protected String key = "";
    /**
     * One slot per octant; an empty octant stays null, and every walk over the children skips null
     * slots.
     */
    protected final PointCloudOctreeNode[] children = new PointCloudOctreeNode[8];
    protected long pointCount;
    protected int bytesPerPoint;

    public String getKey() {
        return key;
    }

    public int getDepth() {
        return depth;
    }

    public Metadata getBounds() {
        return bounds;
    }

    /** Points held by this node. */
    public long getSize() {
        return pointCount;
    }

    /** Points held by this node and all below it. */
    public long getPointCount() {
        // Sums this node's own points with every subtree's, recursing once per level.
        long count = pointCount;
        for (PointCloudOctreeNode child : children) {
            if (child != null) {
                count += child.getPointCount();
            }
        }
        return count;
    }

    public int getBytesPerPoint() {
        return bytesPerPoint;
    }

    /** Depth of the deepest node below this one. */
    public int getDepthLimit() {
        // Starts from this node's own depth, so a node with no children answers its own depth.
        int limit = depth;
        for (PointCloudOctreeNode child : children) {
            if (child != null) {
                limit = Math.max(limit, child.getDepthLimit());
            }
        }
        return limit;
    }

    /** Visits the nodes in the given order; a visitor that answers false skips the node's children. */
    public void traverse(Strategy strategy, Predicate<PointCloudOctreeNode> visitor) {
        // Pre-order: a node is visited before its children, and the children go in slot order 0 to
        // 7.
        if (strategy == Strategy.DEPTH_FIRST) {
            if (!visitor.test(this)) {
                return;
            }
            for (PointCloudOctreeNode child : children) {
                if (child != null) {
                    child.traverse(strategy, visitor);
                }
            }
            return;
        }
        // Any other strategy, null included, walks breadth-first, level by level.
        Deque<PointCloudOctreeNode> queue = new ArrayDeque<>();
        queue.add(this);
        while (!queue.isEmpty()) {
            PointCloudOctreeNode node = queue.poll();
            if (!visitor.test(node)) {
                // A rejected node's children are never queued, so its whole subtree is skipped
                // while its siblings are still visited.
                continue;
            }
            for (PointCloudOctreeNode child : node.children) {
                if (child != null) {
                    queue.add(child);
                }
            }
        }
    }

    /** Writes the points gathered for each file of the map into that file, after the points it holds. */
    public static void merge(java.util.Map<java.nio.file.Path, java.util.List<? extends org.jogamp.vecmath.Tuple3f>> gapMap) {
        for (java.util.Map.Entry<java.nio.file.Path, java.util.List<? extends org.jogamp.vecmath.Tuple3f>> entry : gapMap.entrySet()) {
            // One line "x y z" per point; an empty list writes nothing but still creates a missing
            // file.
            StringBuilder text = new StringBuilder();
            for (org.jogamp.vecmath.Tuple3f p : entry.getValue()) {
                text.append(p.x).append(' ').append(p.y).append(' ').append(p.z).append('\n');
            }
            try {
                java.nio.file.Files.writeString(entry.getKey(), text, java.nio.file.StandardOpenOption.CREATE,
                        java.nio.file.StandardOpenOption.APPEND);
            } catch (java.io.IOException e) {
                // A failure is logged and the remaining files are still written.
                Log.logger.error(entry.getKey() + ": " + e);
            }
        }
    }

    /** The samples of this node read into memory. */
    protected final java.util.List<Sample> samples = new java.util.ArrayList<>();

    @Override
    public java.util.Iterator<Sample> iterator() {
        // Empty after release() until samples are read in again.
        return samples.iterator();
    }

    /** Drops the samples read into memory. */
    public void release() {
        samples.clear();
    }
}
