package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Kind of point input of a conversion: where its files are found.
 */
public enum UnitType {
    UNDEFINED,
    /** A point text file, or a folder of them, at the temporary (input) path. */
    PTS,
    /** Like PTS: the point files at the input path. */
    LOCATORS,
    /** The files of the settings' sources. */
    MULTI_SOURCE,
    /** The scan files of the settings' sources. */
    E57;

    /** One job per input file. */
    public List<Job> listJobs(OctreeLoader loader, PipelineSettings settings) {
        List<File> files = new ArrayList<>();
        if (this == PTS || this == LOCATORS) {
            // PTS and LOCATORS read tempPath: a folder gives its files, a file itself, anything
            // else no jobs.
            File input = settings.tempPath == null ? null : settings.tempPath.toFile();
            if (input != null && input.isDirectory()) {
                // Plain files only; subfolders are not searched.
                File[] listed = input.listFiles(File::isFile);
                // Sorted by path, so the same folder always gives the same job order.
                Arrays.sort(listed);
                files.addAll(Arrays.asList(listed));
            } else if (input != null && input.isFile()) {
                files.add(input);
            }
        } else if ((this == MULTI_SOURCE || this == E57) && settings.sources != null) {
            for (ThreadState source : settings.sources) {
                files.add(source.getSourceFile());
            }
        }
        List<Job> jobs = new ArrayList<>();
        for (File file : files) {
            // Indices count from 0 in list order: three files get 0, 1 and 2.
            jobs.add(new Job(file, jobs.size()));
        }
        return jobs;
    }

    /** The box around the points of all jobs that the settings' point filter keeps. */
    public Metadata computeBounds(List<Job> jobs, PipelineSettings settings) {
        Metadata box = new Metadata();
        for (Job job : jobs) {
            try {
                job.read(sample -> {
                    // Without a predicate, every point counts.
                    if (settings.pointPredicate == null || settings.pointPredicate.test(sample)) {
                        box.add(sample.x, sample.y, sample.z);
                    }
                });
            } catch (IOException e) {
                // The first job that fails to read stops the whole computation.
                throw new UncheckedIOException(e);
            }
        }
        return box;
    }
}
