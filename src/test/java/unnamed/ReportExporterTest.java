package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;

class ReportExporterTest {

    @Test
    void fullReportWritesTheSegmentsOfEachShapeIntoASecondFile(@TempDir Path dir) throws Exception {
        Document3 root = new Document3("site");
        Document3 wall = new Document3("wall");
        root.addChild(wall);
        List<Point3> points = List.of(new Point3(0, 0, 0), new Point3(1, 0, 0), new Point3(1, 1, 0));
        wall.addItem(new ArcShape("seam", wall, points, false, 0.01f));
        wall.addItem(new ArcShape("ring", wall, points, true, 0.01f));
        File report = dir.resolve("report.txt").toFile();

        assertTrue(ReportExporter.writeFullReport(report, root, null, true));

        assertTrue(report.exists());
        List<String> segments = Files.readAllLines(dir.resolve("report"));
        // 7 header lines, then per shape its line and one line per segment: 2 for the open one, 3 for the closed one
        assertEquals(7 + 1 + 2 + 1 + 3, segments.size());
    }

    @Test
    void theToolGetsAReportPathBesideTheModel(@TempDir Path dir) throws Exception {
        // the model is a script that the shell runs: it fails when the report path it is given is the model itself
        File model = Files.writeString(dir.resolve("model.sh"), "test \"$1\" != \"$0\"\n").toFile();

        assertTrue(ReportExporter.invokeTool(model, Path.of("/bin/sh")));
    }
}
