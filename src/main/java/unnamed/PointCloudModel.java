package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.Consumer;

/** A point-cloud model of a project, read from the folder of a converted point cloud. */
public class PointCloudModel implements ShapeSource {

    private final DataSource<Material2> source;
    private volatile Material2 mesh;

    public PointCloudModel(AppContext6 owner, Path folder, String name, String label, boolean writable) {
        this.source = new DataSource<>(new Config(), folder, writable);
    }

    public DataSource<Material2> getSource() {
        return source;
    }

    @Override
    public boolean isReady() {
        return mesh != null;
    }

    @Override
    public Material2 getMesh() {
        return mesh;
    }

    /** Reads the tree of the point cloud. */
    @Override
    public void load(Consumer<Float> onProgress) {
        if (onProgress != null) onProgress.accept(0f);
        Dataset<SceneConverter> dataset = new Dataset<>(SceneConverter.class, source.getFile());
        try {
            dataset.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mesh = dataset.getMaterial();
        if (onProgress != null) onProgress.accept(1f);
    }

    @Override
    public void dispose() {
        if (mesh != null) mesh.release();
        mesh = null;
    }
}
