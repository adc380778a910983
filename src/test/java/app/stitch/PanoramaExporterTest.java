/*
 * Checks PanoramaExporter.doStitch on a project whose images folder is stitched into an out
 * folder. Each test builds that project in a temporary folder with project(). It then puts an
 * AppContext into AppContext's private static instance field for the length of the call, and sets
 * the field back to null in a finally block so later tests do not inherit it. The first test uses
 * a plain context and expects false, one logged error and an images_100 folder. The second points
 * the install directory at a shell script that records the two arguments it is given.
 */
package app.stitch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.AppContext;
import unnamed.Config;
import unnamed.LoggingProgress;

class PanoramaExporterTest {

    @Test
    void stitchRunsTheToolOnTheResizedImagesAndReportsItsExitCode(@TempDir Path dir) throws Exception {
        Path file = project(dir);
        List<String> errors = new ArrayList<>();
        LoggingProgress listener = new LoggingProgress() {
            @Override
            public void logError(String msg) {
                errors.add(msg);
            }
        };

        // Reflection reaches the private static field, so the test chooses the context that
        // doStitch sees.
        Field running = AppContext.class.getDeclaredField("instance");
        running.setAccessible(true);
        running.set(null, new AppContext());
        try {
            assertFalse(PanoramaExporter.doStitch(new Config(file, null, true), listener));
        } finally {
            running.set(null, null);
        }
        // The images_100 folder is made even though the stitch itself fails.
        assertTrue(Files.isDirectory(dir.resolve("images_100")));
        // Exactly one error must reach logError for the failed run.
        assertTrue(errors.size() == 1);
    }

    @Test
    void theToolReadsTheResizedImagesAndWritesIntoTheOutputFolder(@TempDir Path dir) throws Exception {
        Path file = project(dir);
        Path tool = dir.resolve("tool.sh");
        // The script writes its first argument to input.txt and its second to output.txt, letting
        // the test read back what the exporter passed to the tool; it needs a POSIX sh.
        Files.writeString(tool, "#!/bin/sh\necho \"$1\" > \"" + dir.resolve("input.txt") + "\"\necho \"$2\" > \"" + dir.resolve("output.txt") + "\"\n");
        // Without the execute bit the script could not be started as a program.
        tool.toFile().setExecutable(true);

        Field running = AppContext.class.getDeclaredField("instance");
        running.setAccessible(true);
        running.set(null, new AppContext() {
            @Override
            public String getInstallDir() {
                return tool.toString();
            }
        });
        try {
            assertTrue(PanoramaExporter.doStitch(new Config(file, null, true), new LoggingProgress()));
        } finally {
            running.set(null, null);
        }
        // The first argument must end in images_100 and the second in out, the output folder named
        // in the project file.
        assertTrue(Files.readString(dir.resolve("input.txt")).trim().endsWith("images_100"));
        assertTrue(Files.readString(dir.resolve("output.txt")).trim().endsWith("out"));
    }

    /** A project file that stitches the images folder into the out folder. */
    private static Path project(Path dir) throws Exception {
        Files.createDirectories(dir.resolve("images"));
        Files.createDirectories(dir.resolve("out"));
        Path file = dir.resolve("project.cfg");
        // source and output name the two folders just created beside the file, and folderOutput is
        // set to true.
        Files.writeString(file, "source=images\noutput=out\nfolderOutput=true\n");
        return file;
    }
}
