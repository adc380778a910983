package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;

/** The jobs of a load, the root of the disk they read from and their number of points. */
public class Plan {
    public final List<Job> jobs;
    public final Path root;
    public final long pointCount;

    public Plan(List<Job> jobs, Path root) {
        this.jobs = jobs;
        this.root = root;
        // Points are counted while constructing, so a read error in any job fails the construction
        // as UncheckedIOException; null jobs give 0.
        long count = 0;
        if (jobs != null) {
            for (Job job : jobs) {
                try {
                    count += job.countPoints();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        this.pointCount = count;
    }
}
