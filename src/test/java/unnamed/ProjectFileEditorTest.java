/*
 * Sets up a ProjectFileEditor with two waypoints on images 100 and 200 pixels wide, saves it, and
 * reads the settings file back as Properties to check the stored angle.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Extent;
import geometry.Point3;

class ProjectFileEditorTest {

    @Test
    void saveWritesTheAngleBetweenStartAndEndIntoTheSettingsFile(@TempDir Path dir) throws Exception {
        ProjectFileEditor editor = new ProjectFileEditor();
        editor.filePath = dir.resolve("model.cfg").toString();
        editor.startPoint = new Waypoint(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB));
        editor.startPoint.setPosition(new Point3(25, 10));
        editor.endPoint = new Waypoint(new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB));
        editor.endPoint.setPosition(new Point3(150, 10));
        editor.startExtent = new Extent(100, 50);
        editor.endExtent = new Extent(200, 50);

        editor.save(false);

        Properties saved = new Properties();
        try (var in = Files.newBufferedReader(Path.of(editor.filePath))) {
            saved.load(in);
        }
        // The start is at 25 of 100, a fraction of 0.25, and the end at 150 of 200, a fraction of
        // 0.75. These fractions differ by one half, and the expected angle is pi.
        assertEquals(Math.PI, Double.parseDouble(saved.getProperty("angle")), 1e-9);
    }
}
