package unnamed;

import java.nio.file.Path;

/** The file a pack or model reads its data from, with its settings. */
public class DataSource<T> {
    private final Config config;
    private final Path file;
    private final boolean writable;

    public DataSource(Config config, Path file, boolean writable) {
        this.config = config;
        this.file = file;
        this.writable = writable;
    }

    public Config getConfig() {
        return config;
    }

    public Path getFile() {
        return file;
    }

    public boolean isWritable() {
        return writable;
    }

    /** The file of the tile at the row and column of the named image, in the folder. */
    public static Path tilePath(int row, int column, Path folder, String prefix, String label, String imageName,
            NameKind kind) {
        // A null prefix counts as empty; row 2, column 5 gives a name ending in "_2_5" and the JPG
        // extension.
        return folder.resolve((prefix == null ? "" : prefix) + label + Trace2.composeName(kind, imageName, true) + "_" + row + "_" + column
                + ImageFormat.JPG.extension());
    }

    private SourceInfo info;

    /** What was loaded of the source. */
    public SourceInfo getInfo() {
        // Made once, on first call; a null file gives info with no file.
        if (info == null) {
            info = new SourceInfo(file == null ? null : file.toFile());
        }
        return info;
    }

    /** Whether the source file exists. */
    public boolean isValid() {
        // A null file counts as invalid.
        return file != null && java.nio.file.Files.exists(file);
    }

    /** Names the source's layer images after the source file. */
    public LayerNaming getNaming() {
        // Needs a file; the base name is its file name without folder or extension.
        return new LayerNaming(org.apache.commons.io.FilenameUtils.getBaseName(String.valueOf(file.getFileName())));
    }

    private Path layerFile(LayerType layer) {
        // The layer's PNG lies in the same folder as the source file.
        return file.resolveSibling(getNaming().buildName(layer, getNaming().getBaseName(), ImageFormat.PNG));
    }

    /** Whether the layer has an image beside the source file. */
    public boolean hasLayer(LayerType layer) {
        return java.nio.file.Files.exists(layerFile(layer));
    }

    /** The image of the layer, read in the background. */
    public pipeline.LayerView getView(LayerType layer) {
        // Every call counts one more node in the info, even for the same layer.
        getInfo().addNode();
        return new pipeline.LayerView(layerFile(layer));
    }

    public pipeline.LayerView openView(LayerType layer) {
        return getView(layer);
    }

    /** What the layer's texture is loaded from. */
    public pipeline.TextureSpec getSpec(LayerType layer) {
        return new pipeline.TextureSpec(layerFile(layer), layer.getLimit(), layer.getOutputType());
    }

    /** The values of the data layer; null when it has none. */
    public pipeline.LayerData getData(LayerType layer) {
        // Null when the layer file is missing or reading it gives no image.
        java.awt.image.BufferedImage image = hasLayer(layer) ? ImageUtil.readImage(layerFile(layer)) : null;
        return image == null ? null : new pipeline.LayerData(image);
    }

    /** The source as a pack: read when it is a pack file, else a new pack of the file. */
    public PackFile openPack(boolean writable) {
        return new PackFile(file, file, null, true, LocatorMode.LOCATOR_LEGACY);
    }

    /**
     * The layer's image as the format holds it: black where the data layer has no value; null when the data
     * layer has another size.
     */
    public static java.awt.image.BufferedImage renderImage(LayerType layer, java.awt.image.BufferedImage buffer,
            pipeline.LayerData data, ImageFormat format) {
        // Sizes must match exactly, since each pixel is looked up at the same position in the
        // data.
        if (buffer.getWidth() != data.getWidth() || buffer.getHeight() != data.getHeight()) {
            return null;
        }
        // JPG holds no alpha, so it gets RGB; other formats keep ARGB.
        java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(buffer.getWidth(), buffer.getHeight(),
                format == ImageFormat.JPG ? java.awt.image.BufferedImage.TYPE_INT_RGB
                        : java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < buffer.getHeight(); y++) {
            for (int x = 0; x < buffer.getWidth(); x++) {
                // A data value of 0 marks no value and gives opaque black; e.g. a 0 at (3, 4)
                // makes that pixel 0xFF000000.
                result.setRGB(x, y, data.getValue(x, y) == 0 ? 0xFF000000 : buffer.getRGB(x, y));
            }
        }
        return result;
    }
}
