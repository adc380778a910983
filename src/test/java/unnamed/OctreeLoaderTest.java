/*
 * Writes a 1000-point text file, converts it with OctreeLoader into an octree folder, then reopens
 * that folder through Dataset. It checks the root node's point count, its size against the batch
 * size, its depth limit, and the first record as decoded by the settings' hash function. The
 * loader's future must resolve to null for the conversion to count as a success.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OctreeLoaderTest {

    @Test
    void convertsAPointFileIntoATreeThatReadsBack(@TempDir Path dir) throws Exception {
        List<String> lines = new ArrayList<>();
        // The first line holds the point count; each line after it is x, y, z, a fourth value,
        // then the colour 10 20 30.
        lines.add("1000");
        for (int i = 0; i < 1000; i++) {
            // For i = 347 this gives x 7, y 4 and z 3, so every coordinate lies in 0..9 and the
            // 1000 points fill a 10 by 10 by 10 grid.
            lines.add((i % 10) + " " + (i / 10 % 10) + " " + (i / 100) + " 0 10 20 30");
        }
        Path input = dir.resolve("cloud.pts");
        Files.write(input, lines);
        PipelineSettings settings = PipelineSettings.createDefault();
        settings.tempPath = input;
        settings.outputPath = dir.resolve("octree");
        settings.unit = UnitType.PTS;

        Exception error = new OctreeLoader(settings).startLoad(new ProgressSink(), text -> { }).get();

        assertNull(error);
        Dataset<SceneConverter> tree = new Dataset<>(SceneConverter.class, settings.outputPath);
        tree.load();
        PointCloudOctreeNode root = tree.getMaterial().getRoot();
        assertEquals(1000, root.getPointCount());
        assertEquals(settings.batchSize, root.getSize());
        assertTrue(root.getDepthLimit() > 0);
        ByteBuffer records = ByteBuffer.wrap(tree.readRecords(root));
        Sample sample = settings.hashFunction.read(records, new Sample());
        assertTrue(sample.x >= 0 && sample.x <= 9 && sample.z >= 0 && sample.z <= 9);
        // Red, green and blue pack as r << 16 | g << 8 | b, so 10, 20, 30 give 0x0A141E; the mask
        // drops the top byte.
        assertEquals(10 << 16 | 20 << 8 | 30, sample.color & 0xffffff);
    }
}
