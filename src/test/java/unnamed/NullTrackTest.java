/*
 * Checks that exporting a null track returns false, creates no target file and sends one report
 * through the event sink.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix42;

class NullTrackTest {

    @Test
    void exportsNothingAndReportsIt(@TempDir Path dir) {
        List<String> reports = new ArrayList<>();
        // The sink keeps only the message; the subject is ignored.
        EventType events = new EventType() {
            @Override
            public void report(String subject, String message) {
                reports.add(message);
            }
        };
        File target = dir.resolve("track.out").toFile();

        assertFalse(new NullTrack().exportTo(target, new Container2("tracks"), events, new Matrix42()));
        assertFalse(target.exists());
        assertEquals(1, reports.size());
    }
}
