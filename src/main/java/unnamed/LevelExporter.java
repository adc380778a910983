/*
 * Collects octree nodes by depth while acting as a predicate during a walk, then writes one depth
 * per exportLevel call into that level's chunk file. test returns true for every node, so the walk
 * is never cut short, and exportLevel needs the walk finished first. Each chunk stream stays open
 * until the next exportLevel or close.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Splits an octree into its levels while walking it, then writes each level into a chunk file of the export
 * folder: per node its id, its number of points and its records.
 */
public class LevelExporter implements Predicate<PointCloudOctreeNode>, AutoCloseable {
    private final ChunkExporter exporter;
    private final List<List<PointCloudOctreeNode>> levels = new ArrayList<>();
    private DataOutputStream out;

    public LevelExporter(ChunkExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public boolean test(PointCloudOctreeNode node) {
        // Pads the list so the node's depth is a valid index; a first node at depth 2 adds three
        // lists.
        while (levels.size() <= node.getDepth()) {
            levels.add(new ArrayList<>());
        }
        levels.get(node.getDepth()).add(node);
        exporter.target.currentLevel = levels.size();
        return true;
    }

    public void exportLevel(short level) throws IOException {
        close();
        // Records are read from the source dataset when there is one, otherwise from the target.
        Dataset<SceneConverter> records = exporter.source != null ? exporter.source : exporter.target;
        out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(
                exporter.target.getDirectory().resolve(Dataset.chunkFileName(level)).toFile())));
        long points = 0;
        if (level < levels.size()) {
            for (PointCloudOctreeNode node : levels.get(level)) {
                byte[] data = records.readRecords(node);
                // A stride below 1 counts as 1, so the division can't fail; 120 bytes at stride 12
                // give 10 points.
                int stride = Math.max(1, records.getStride());
                out.writeLong(((Source) node).getId());
                out.writeInt(data.length / stride);
                out.write(data);
                points += data.length / stride;
            }
        }
        exporter.target.addLevel(level, points);
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
