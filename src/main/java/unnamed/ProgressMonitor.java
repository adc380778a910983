package unnamed;

import java.io.IOException;
import java.util.function.Predicate;

/** Counts the points of the nodes an export walks through against all points of its project. */
public class ProgressMonitor implements Predicate<PointCloudOctreeNode>, AutoCloseable {
    private final ChunkExporter exporter;
    private long visited;

    public ProgressMonitor(ChunkExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public boolean test(PointCloudOctreeNode node) {
        // Adds a node's points when the walk reaches it. Returns whether the exporter is still
        // running.
        visited += node.getSize();
        return exporter.isRunning();
    }

    /** Share of the points walked through, in percent. */
    public float getProgress() {
        long total = exporter.project.getRoot().getPointCount();
        // An empty project counts as done: 100 instead of a division by zero. 250 of 1000 points
        // gives 25.
        return total == 0 ? 100f : 100f * visited / total;
    }

    @Override
    public void close() throws IOException {
        // Closing only logs the final count against the total; nothing is released.
        Log.logger.debug(visited + " / " + exporter.project.getRoot().getPointCount());
    }
}
