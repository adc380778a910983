/*
 * Writes a small point cloud file, converts it into an octree folder, then loads that folder with
 * an XML metadata file as a model in the background. convert returns the finished octree folder.
 * The first test waits for the load through then and inspects the mesh tree. The second loads the
 * metadata without an octree and checks the name lookup and the save outcome.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.DOMException;

class LoadedModelTest {

    /**
     * The cloud's first line holds the point count. Each of the 1000 lines places a point on a 10
     * by 10 by 10 grid followed by four more fields; for example i = 357 gives x 7, y 5, z 3.
     */
    private static Path convert(Path dir) throws Exception {
        List<String> lines = new ArrayList<>();
        lines.add("1000");
        for (int i = 0; i < 1000; i++) {
            lines.add((i % 10) + " " + (i / 10 % 10) + " " + (i / 100) + " 0 10 20 30");
        }
        Path input = dir.resolve("cloud.pts");
        Files.write(input, lines);
        PipelineSettings settings = PipelineSettings.createDefault();
        settings.tempPath = input;
        settings.outputPath = dir.resolve("octree");
        settings.unit = UnitType.PTS;
        // The load future completes with null on success, and get() blocks until conversion ends,
        // so the folder is complete before it is returned.
        assertNull(new OctreeLoader(settings).startLoad(new ProgressSink(), text -> { }).get());
        return settings.outputPath;
    }

    @Test
    void loadsAConvertedPointCloudInTheBackground(@TempDir Path dir) throws Exception {
        Path folder = convert(dir);
        Path metadata = dir.resolve("model.xml");
        Files.writeString(metadata, "<model><name>scan</name></model>");

        LoadedModel model = new LoadedModel(new AppContext6(dir), metadata, folder);
        // then applies the function once the model has loaded; the 30 second bound keeps a stalled
        // load from hanging the test.
        long points = model.then(m -> m.getMeshData().getRoot().getPointCount()).get(30, TimeUnit.SECONDS);

        assertEquals(1000, points);
        assertTrue(model.isReady() && model.isFileBacked());
        assertEquals(folder, model.getHandle().getFile());
        assertEquals(1f, model.getScale());
        // buildMesh puts the octree root in as the user object of the tree's root node, with at
        // least one child below it.
        TreeNode2 tree = model.buildMesh(true);
        assertEquals(model.getMeshData().getRoot(), tree.getUserObject());
        assertTrue(tree.getChildCount() > 0);
    }

    /** The metadata's tag names are hidden strings: the name is not found, and no element can be written. */
    @Test
    void metadataTagsAreHiddenStrings(@TempDir Path dir) throws Exception {
        Path metadata = dir.resolve("model.xml");
        Files.writeString(metadata, "<model><name>scan</name></model>");
        // The temp folder itself is passed as the octree folder, since this test needs only the
        // metadata.
        LoadedModel model = new LoadedModel(new AppContext6(dir), metadata, dir);
        // Waiting on then with the identity function only makes sure the background load is over
        // before the getters are checked.
        model.then(m -> m).get(30, TimeUnit.SECONDS);

        assertEquals("", model.getName());
        assertTrue(model.getModel() == null && !model.isReady());
        assertThrows(DOMException.class, () -> model.save(dir.resolve("out.xml").toString()));
    }
}
